package com.jalvotia.carpoolingapp.activity;

import android.os.AsyncTask;

class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
    private String alias;
    private String aliasType;
    private final ProfileFragment fragment;
    private boolean retried;

    public RemoveAliasTask(ProfileFragment fragment, String alias, String aliasType) {
        this.fragment = fragment;
        this.alias = alias;
        this.aliasType = aliasType;
    }

    protected Boolean doInBackground(Void... params) {
        // An exception leaves flag false, so it counts as a failure and triggers the single retry.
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
        // After a first failure one more task retries the same alias; a second failure is left.
        if (result == false && !retried) {
            // The retry is a new task because an AsyncTask instance can be executed only once.
            RemoveAliasTask task2 = new RemoveAliasTask(fragment, alias, aliasType);
            task2.retried = true;
            task2.execute();
        }
    }
}
