/*
 * Logs the user out. It removes the push alias for the stored phone number, wipes all preferences
 * and tells the server and the application. It then opens LoginActivity and finishes the hosting
 * activity.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.jalvotia.carpoolingapp.net.ServerApi;

class LogoutClickListener implements View.OnClickListener {

    LogoutClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        new RemoveAliasTask(fragment, MyApplication.getInstance().prefs.getString("usertel", ""), "pyid").execute();
        // Must be read before clear() below, or only the default "0" would come back for
        // notifyUnLogin.
        String usertel = fragment.prefs.getString("usertel", "0");

        SharedPreferences.Editor editor = fragment.prefs.edit();
        editor.clear();
        // commit() writes synchronously, so the emptied preferences are in place before the login
        // screen starts.
        editor.commit();
        ServerApi.notifyUnLogin(usertel);
        MyApplication.getInstance().logout(null);

        fragment.shareButton.setVisibility(View.GONE);
        fragment.scrollView.setVisibility(View.VISIBLE);

        Intent intent = new Intent(fragment.getActivity(),
                LoginActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
