/*
 * Shows a dialog with a wheel of age choices from a string-array resource and, on save, sends the
 * chosen index for the stored phone number to the server. onCreate builds the wheel, starts it on
 * the middle entry and sizes the window. The button listener either posts the update and
 * dismisses, or only dismisses. A reply of exactly "true" stores the index in the application's
 * shared preferences and sends a message to a fragment's handler; any other reply, or a network
 * failure, only shows a toast.
 */
package com.jalvotia.carpoolingapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.Fragment4;
import com.jalvotia.carpoolingapp.activity.FragmentBottomTabPager;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.Header;

public class ChoseAgeDialog extends Dialog {
	private WheelView ages_wheelview;
	private String[] ages;
	private String selectedCity;
	private Context mcontext;
	private String name;
	private OnCustomDialogListener customDialogListener;
	EditText etName;

	/**
	 * Uses the default dialog theme and stores the listener; the other constructor applies a
	 * custom style and leaves the listener null.
	 */
	public ChoseAgeDialog(Context context, String name,
			OnCustomDialogListener customDialogListener) {
		super(context);
		this.name = name;
		this.customDialogListener = customDialogListener;
		this.mcontext = context;
	}

	public ChoseAgeDialog(Context context, String name) {
		super(context, R.style.MyDialog_test);
		this.name = name;
		this.mcontext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chose_age);
		TextView title = (TextView) findViewById(R.id.dialog_title);
		title.setText(name);

		Button btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(clickListener);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(clickListener);
		ages_wheelview = (WheelView) findViewById(R.id.ages_wheelview);

		ages = mcontext.getResources().getStringArray(R.array.ages);

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				mcontext, ages);
		adapter.setTextSize(16);
		ages_wheelview.setViewAdapter(adapter);
		// Starts on the middle entry: with 7 ages, 7 / 2 = 3 selects the fourth. An empty array
		// makes ages[0] throw on the next line.
		ages_wheelview.setCurrentItem(ages.length / 2);
		selectedCity = ages[ages.length / 2];
		ages_wheelview.setVisibleItems(5);
		ages_wheelview.setDrawShadows(true);
		ages_wheelview.setCyclic(false);
		ages_wheelview.setWheelBackground(R.color.white);
		ages_wheelview.setWheelForeground(R.color.bg_gray_chosed_transparent);

		Window window = getWindow();
		window.setWindowAnimations(R.style.screendialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The width comes from a static value in the tab pager minus 100 pixels, so that value has
		// to be set before this dialog is shown.
		wl.width = FragmentBottomTabPager.screenWidth - 100;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				// Sends the zero-based wheel position, not the text shown. The dialog closes
				// before the reply arrives, so the outcome is reported through toasts on the
				// stored context.
				UpdateUserSingleProperty(ages_wheelview.getCurrentItem());
				dismiss();

				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts tel and age_layer to the update endpoint; the phone number is read from shared
	 * preferences and is empty when none is stored.
	 */
	private void UpdateUserSingleProperty(final int age_layer) {
		String mytel = MyApplication.getApplication().sPreferences.getString(
				"usertel", "");
		RequestParams params = new RequestParams();
		params.put("tel", mytel);
		params.put("age_layer", age_layer);
		ServerApi.post("/UpdateUserSingleProperty", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						// Runs on both outcomes, although this method does not show a progress
						// dialog itself.
						CommonUtil.dismissProgressDialog();
						if (responseBody != null) {
							String result = new String(responseBody);
							// Only the exact body "true" counts as success: "TRUE" or "true\n" get
							// the failure toast, and a null body shows nothing.
							if ("true".equals(result)) {
								SharedPreferences.Editor editor = MyApplication
										.getApplication().sPreferences.edit();
								// The local copy is written only after the server accepts the
								// change; message 4098 is sent only if the fragment's handler has
								// been set.
								editor.putInt("age_layer", age_layer);
								editor.commit();
								if (Fragment4.mhandler != null) {
									Fragment4.mhandler.sendEmptyMessage(4098);
								}
								Toast.makeText(mcontext, "保存成功！",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mcontext, "保存失败,请重新设置！",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						CommonUtil.dismissProgressDialog();
						Toast.makeText(mcontext,"网络错误！",Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * Type of the listener passed to the three-argument constructor.
	 */
	public interface OnCustomDialogListener {
		public void back(String name);
	}
}
