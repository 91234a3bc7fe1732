/*
 * Runs when a post's like box changes: it computes the new like list and count, sends an add or
 * remove request, and keeps the box disabled until ZanResponseHandler answers. The new values are
 * worked out in the adapter's shared zanUsers and zanCount, then copied into the response handler,
 * which writes them into the row only on success.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.CompoundButton;

import com.jalvotia.carpoolingapp.util.CommonUtil;

class ZanCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PyqListAdapter adapter;
    private final int position;
    ZanCheckListener(PyqListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

        CommonUtil.playClickAnimation(buttonView);
        // Disabling blocks further toggles while a request is pending; ZanResponseHandler
        // re-enables the box on success or failure.
        buttonView.setEnabled(false);
        int pyqId = adapter.items.get(position).getPyq().getId();
        // Reloaded from the tapped row, because the shared fields hold whichever row getView bound
        // last.
        adapter.zanUsers = adapter.items.get(position).getPyq().getZan_users();
        adapter.zanCount = adapter.items.get(position).getPyq().getZan();
        ZanResponseHandler responseHandler = new ZanResponseHandler(this, buttonView, position);
        // Checking appends the current user's tel: "111" with tel 222 becomes "111,222", and a
        // null or empty list becomes just "222". The count goes up by one.
        if (buttonView.isChecked()) {
            //缓存
            if (adapter.zanUsers != null && !adapter.zanUsers.equals(""))
                adapter.zanUsers = adapter.zanUsers + "," + adapter.currentUserTel;
            else
                adapter.zanUsers = adapter.currentUserTel;
            adapter.zanCount += 1;
            responseHandler.zanCount = adapter.zanCount;
            responseHandler.zanUsers = adapter.zanUsers;
            adapter.addZan(pyqId, adapter.currentUserTel, position, adapter.items.get(position).getPyq().getIssuertel(), responseHandler);
        } else {
            if (adapter.zanUsers != null) {
                // Removal tries "tel," first, then ",tel", then the bare tel, so one separator
                // goes with it: removing 222 turns "111,222,333" into "111,333", "111,222" into
                // "111", and "222" into "".
                if (adapter.zanUsers.contains(adapter.currentUserTel + ",")) {
                    adapter.zanUsers = adapter.zanUsers.replaceAll(adapter.currentUserTel + ",", "");
                }  else if (adapter.zanUsers.contains("," + adapter.currentUserTel)) {
                    adapter.zanUsers = adapter.zanUsers.replaceAll("," + adapter.currentUserTel, "");
                } else if (adapter.zanUsers.contains(adapter.currentUserTel)) {
                    adapter.zanUsers = adapter.zanUsers.replaceAll(adapter.currentUserTel, "");
                }
                // The count goes down by one, and the new values travel with the /RemoveZan
                // request's handler.
                adapter.zanCount-=1;
                responseHandler.zanCount = adapter.zanCount;
                responseHandler.zanUsers = adapter.zanUsers;
                adapter.removeZan(pyqId, adapter.currentUserTel,position, responseHandler);
            } else {
                // With no stored like list there is nothing to remove, so the box is re-enabled
                // and no request is sent.
                buttonView.setEnabled(true);
            }
        }
    }
}
