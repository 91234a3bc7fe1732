package com.jalvotia.carpoolingapp.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Posted on PyqMessageHandler with a delay. It shows the soft keyboard for the reply edit with no
 * flags.
 */
class ShowKeyboardTask3 extends TimerTask {

    final PyqMessageHandler outer;

    ShowKeyboardTask3(PyqMessageHandler handler) {
        this.outer = handler;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) outer.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(outer.activity.replyEdit, 0);
    }
}
