/*
 * UI-thread handler behind ProfileFragment.updateHandler that redraws one part of the profile per
 * message code, reading values from the fragment's prefs or fields rather than from the message.
 * UPDATE_PROFILE refreshes nickname, gender icon, sign and avatar and starts AvatarLoadThread,
 * whose LOAD_ICON reply sets the avatar and a blurred copy as background. The REFRESH codes redraw
 * single rows, SHOW_BADGE and HIDE_BADGE toggle the badge, and unknown codes are ignored.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.AssetUtil;
import com.jalvotia.carpoolingapp.util.Constants;
import com.jalvotia.carpoolingapp.util.ImageBlur;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class ProfileHandler extends Handler {

    ProfileHandler(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case ProfileFragment.UPDATE_PROFILE:
                fragment.nicknameView.setText(fragment.prefs.getString("usernickname", "无昵称"));
                // Any xb other than 0, including unset, takes the female icon. Bounds here use the
                // nickname's current height with no fallback to the drawable's own size.
                if (fragment.prefs.getInt("xb", -1) == 0) {// 男生
                    Drawable rightDrawable = fragment.getResources().getDrawable(
                            R.drawable.male_icon);
                    rightDrawable.setBounds(0, 0, fragment.nicknameView.getHeight(),
                            fragment.nicknameView.getHeight());
                    fragment.nicknameView.setCompoundDrawables(null, null, rightDrawable, null);
                } else {
                    Drawable rightDrawable = fragment.getResources().getDrawable(
                            R.drawable.female_icon);
                    rightDrawable.setBounds(0, 0, fragment.nicknameView.getHeight(),
                            fragment.nicknameView.getHeight());
                    fragment.nicknameView.setCompoundDrawables(null, null, rightDrawable, null);
                }

                // Only the bare sign is shown, with the same default as onCreateView.
                fragment.signView.setText(fragment.prefs.getString("sign", "绿色出行"));

                // The thread starts before the local file is read, but its LOAD_ICON message
                // queues on this same looper. It is therefore handled only after this case
                // returns: the file avatar shows first, and a successful download then replaces
                // it.
                new AvatarLoadThread(this).start();

                if (new File(Constants.photoDirectory + "temp_avator.jpg").exists()) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(Constants.photoDirectory
                                + "temp_avator.jpg");

                        fragment.avatarBitmap = BitmapFactory.decodeStream(inputStream);

                        fragment.avatarView.setImageBitmap(fragment.avatarBitmap);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        AssetUtil.closeQuietly(inputStream);
                    }
                }

                break;

            case ProfileFragment.LOAD_ICON:
                // The load threads post this code only after storing a non-null iconBitmap.
                fragment.avatarView.setImageBitmap(fragment.iconBitmap);

                // A blurred copy of the same bitmap becomes the background of backgroundLayout.
                Drawable result = ImageBlur.blur(fragment.iconBitmap);
                fragment.backgroundLayout.setBackgroundDrawable(result);
                break;
            case ProfileFragment.REFRESH_HOMETOWN:
                fragment.hometownView.setText(fragment.prefs.getString("hometown", "请选择"));
                break;
            case ProfileFragment.REFRESH_AGE:
                // Same rule as onCreateView: a non-negative age_layer indexes R.array.age_range,
                // for example 0 shows the first entry, and -1 shows the placeholder.
                if (fragment.prefs.getInt("age_layer", -1) >= 0)
                    fragment.ageView.setText(fragment.getActivity().getResources().getStringArray(
                            R.array.age_range)[fragment.prefs.getInt("age_layer", -1)]);
                else
                    fragment.ageView.setText("请选择");

                break;
            case ProfileFragment.REFRESH_OFTEN_COME:
                fragment.oftenComeView.setText(fragment.prefs.getString("often_come", "请选择"));
                break;
            case ProfileFragment.REFRESH_PROFESSION:
                // Same parsing as onCreateView: "2;driver" shows categoryNames[2], a newline and
                // "driver". A negative index or a missing ';' shows the placeholder and resets the
                // parts to {"-1"}.
                fragment.profession = fragment.prefs.getString("profession", "-1;1");
                if (fragment.profession != null && fragment.profession.contains(";")) {
                    fragment.professionParts = fragment.profession.split(";");
                    if (Integer.valueOf(fragment.professionParts[0]) >= 0) {
                        fragment.professionView
                                .setText(MyApplication.categoryNames[Integer
                                        .valueOf(fragment.professionParts[0])]
                                        + "\n"
                                        + fragment.profession.substring(fragment.professionParts[0]
                                        .length() + 1));
                    } else {
                        fragment.professionView.setText("请选择");
                        fragment.professionParts = new String[]{"-1"};
                    }
                } else {
                    fragment.professionView.setText("请选择");
                    fragment.professionParts = new String[]{"-1"};
                }
                break;
            case ProfileFragment.REFRESH_MARRIAGE:
                // marriage indexes R.array.marriage, and -1 means unset and shows the placeholder.
                if (fragment.prefs.getInt("marriage", -1) >= 0)
                    fragment.marriageView.setText(fragment
                            .getActivity()
                            .getResources()
                            .getStringArray(
                                    R.array.marriage)[fragment.prefs.getInt(
                                    "marriage", -1)]);
                else
                    fragment.marriageView.setText("请选择");

                break;
            // The badge is the one CommentClickListener hides on click.
            case ProfileFragment.SHOW_BADGE:
                fragment.badgeView.setVisibility(View.VISIBLE);
                break;
            case ProfileFragment.HIDE_BADGE:
                fragment.badgeView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
