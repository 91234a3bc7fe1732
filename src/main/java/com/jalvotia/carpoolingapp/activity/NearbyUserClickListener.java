/*
 * Opens UserDetailInfoActivity for a tapped row, passing the PyUser's username as the "tel" extra
 * and the PyUser itself as the serializable "user" extra.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotia.carpoolingapp.bean.PyUser;

class NearbyUserClickListener implements AdapterView.OnItemClickListener {

    final PersonInMapActivity activity;

    NearbyUserClickListener(PersonInMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, UserDetailInfoActivity.class);
        // Row position is shifted down by one to index listAdapter, so row 0 has no item; e.g.
        // tapping row 3 opens adapter item 2.
        intent.putExtra("tel", ((PyUser) activity.listAdapter.getItem(position - 1)).getUsername());
        Bundle bundle = new Bundle();
        bundle.putSerializable("user",
                (PyUser) activity.listAdapter.getItem(position - 1));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
