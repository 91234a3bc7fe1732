package com.jalvotia.carpoolingapp.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Posted on CommentDetailHandler with a delay. It only asks the input method manager to show the keyboard for
 * the reply field.
 */
class ShowSoftInputTask extends TimerTask {
    final CommentDetailHandler handler;

    ShowSoftInputTask(CommentDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) handler.activity.activityContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(handler.activity.replyInput, 0);
    }

}
