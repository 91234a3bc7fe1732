package com.jalvotia.carpoolingapp.activity;

import android.os.AsyncTask;

/**
 * Removes a push alias off the main thread. Any exception is treated as a failed removal.
 */
class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
    private String alias;
    private String aliasType;
    private final ProfileFragment fragment;

    public RemoveAliasTask(ProfileFragment fragment, String alias, String aliasType) {
        this.fragment = fragment;
        this.alias = alias;
        this.aliasType = aliasType;
    }

    protected Boolean doInBackground(Void... params) {
        Boolean flag= false;
        try {
            flag= fragment.pushAgent.removeAlias(alias, aliasType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        onAliasRemoveResult(result);
    }

    protected void onAliasRemoveResult(Boolean result) {
        // After a failure a new task starts with the "usertel" value as a "pyid" alias. Each
        // failed attempt starts another task.
        if (result == false) {
            String pyId = MyApplication.getInstance().prefs.getString("usertel", "");
            RemoveAliasTask task2 = new RemoveAliasTask(fragment, pyId, "pyid");
            task2.execute();
        }
    }
}
