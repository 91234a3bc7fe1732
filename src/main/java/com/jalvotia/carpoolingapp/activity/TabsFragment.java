/*
 * Hosts a two-tab area, ProfileFragment and UserCenterFragment, in a FragmentTabHost whose tabs a
 * RadioTabSwitcher changes from the radio group. onCreate keeps the host activity for initTabs,
 * which onCreateView runs before restoring any saved tab.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jalvotia.carpoolingapp.R;
import android.support.v4.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.HashMap;

public class TabsFragment extends Fragment {
    FragmentTabHost tabHost;
    private Activity activity;
    ArrayList<HashMap<String, Object>> tabList = new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> tabMap = new HashMap<String, Object>();
    /**
     * Array order sets the tab indices 0 and 1 and their tags.
     */
    private final Class fragments[] = { ProfileFragment.class,
            UserCenterFragment.class };
    private RadioGroup radioGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        initTabs(view);

        // Restores the tab whose tag is stored under the key tab; the tags are the index strings
        // set in initTabs.
        if (savedInstanceState != null)
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        return view;
    }

    private void initTabs(View v) {
        tabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
        tabHost.setDrawingCacheEnabled(false);
        // setup has to run before addTab. Tab fragments live in the child fragment manager and are
        // shown in main_layout.
        tabHost.setup(activity, this.getChildFragmentManager(),
                R.id.main_layout);
        radioGroup = (RadioGroup) v.findViewById(R.id.rd_group_1);
        int count = fragments.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec(i + "").setIndicator(i + "");
            tabHost.addTab(spec,
                    (Class<? extends Fragment>) fragments[i], null);

        }
        radioGroup.setOnCheckedChangeListener(new RadioTabSwitcher(this));
    }
}
