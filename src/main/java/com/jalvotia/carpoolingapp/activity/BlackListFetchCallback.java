package com.jalvotia.carpoolingapp.activity;

import com.easemob.EMValueCallBack;
import com.easemob.util.EMLog;

import java.util.List;

/**
 * The black list stays with the chat SDK (EMContactManager); only a failed fetch is logged.
 */
class BlackListFetchCallback implements EMValueCallBack<List<String>> {
    @Override
    public void onSuccess(List<String> usernames) {
        EMLog.d("blacklist", "black list size: " + usernames.size());
    }

    @Override
    public void onError(int error, String errorMsg) {
        EMLog.e("blacklist", "fetch failed: " + errorMsg);
    }
}
