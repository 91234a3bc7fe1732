package com.jalvotia.carpoolingapp.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Posted on CommentReplyHandler with a 300 ms delay. It asks the input method to
 * show the keyboard for the reply input.
 */
class ShowKeyboardTask extends TimerTask {

    final CommentReplyHandler handler;

    ShowKeyboardTask(CommentReplyHandler commentReplyHandler) {
        super();
        this.handler = commentReplyHandler;
    }


    @Override
    public void run() {
        InputMethodManager inputManager =
                (InputMethodManager) handler.activity.context.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(handler.activity.replyInput, 0);
    }
}
