/*
 * Leaves the compose screen and discards the post: the picks, the typed text and the saved draft
 * are cleared, then the feed screen opens with a from marker and this screen finishes.
 */
package com.ralvotro.multiphotopicker.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvotia.carpoolingapp.activity.PyqActivity;

 class  PublishExitListener   implements OnClickListener {

	final PublishActivity activity;

	PublishExitListener(PublishActivity activity) {
		this.activity =activity;
	}
	@Override
	public void onClick(View v) {
		// The list and the text must be emptied first, because onPause saves them as the draft
		// again when this screen finishes.
		activity.pickedImages.clear();
		activity.contentEt.setText("");
		activity.clearDraft();
		Intent intent = new Intent(activity, PyqActivity.class);
		intent.putExtra("from", "PublishActivity");
		activity.startActivity(intent);
		activity.finish();
	}

	}
