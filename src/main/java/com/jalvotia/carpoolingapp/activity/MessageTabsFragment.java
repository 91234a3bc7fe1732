/*
 * Hosts the messages area. A FragmentTabHost holds three tabs (ChatAllHistoryFragment,
 * FriendsFragment and FriendsFragment2), which a radio group switches through
 * TabRadioCheckedListener. Two title views open ChooseAddctivity and GroupsActivity. onCreate
 * keeps the host activity, which initTabs needs when onCreateView calls it.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;
import com.jalvotia.carpoolingapp.R;
import android.support.v4.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageTabsFragment extends Fragment {
    FragmentTabHost tabHost;
    private Activity activity;
    ArrayList<HashMap<String, Object>> tabList = new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> tabMap = new HashMap<String, Object>();
    /**
     * Array order fixes tab indices 0, 1 and 2, which TabRadioCheckedListener relies on when it
     * maps radio buttons to tabs.
     */
    private final Class fragments[] = { ChatAllHistoryFragment.class, FriendsFragment.class,
            FriendsFragment2.class
            };
    private RadioGroup radioGroup;
    Button chatButton;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messge_tabs, container, false);
        initTabs(view);

        // Restores the tab whose tag was saved under the key tab; the tags are the index strings
        // added in initTabs.
        if (savedInstanceState != null) tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        chatButton = (Button) view.findViewById(R.id.title_chat);
        chatButton.setOnClickListener(new OpenChooseAddressClickListener(this));
        titleView = (TextView) view.findViewById(R.id.title_message);
        titleView.setOnClickListener(new OpenGroupsClickListener(this));
        return view;
    }

    private void initTabs(View v) {
        tabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
        tabHost.setDrawingCacheEnabled(false);
        // setup must run before any addTab. The child fragment manager makes the tab fragments
        // children of this fragment, and they are shown in main_layout.
        tabHost.setup(activity, this.getChildFragmentManager(), R.id.main_layout);
        radioGroup = (RadioGroup) v.findViewById(R.id.rd_group_1);
        int count = fragments.length;
        for (int i = 0; i < count; i++) {
            // Tag and indicator are both the index as text, so tab 1 has the tag "1".
            TabHost.TabSpec spec = tabHost.newTabSpec(i + "").setIndicator(i + "");
            tabHost.addTab(spec, (Class<? extends Fragment>) fragments[i], null);

        }
        radioGroup.setOnCheckedChangeListener(new TabRadioCheckedListener(this));
    }
}
