package com.jalvotia.carpoolingapp.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Requests the soft keyboard for replyInput. It runs on the main thread 300 ms after
 * PyqMessageHandler2 made the reply box visible and focused.
 */
class ShowKeyboardTask4 extends TimerTask {
    final PyqMessageHandler2 handler;

    ShowKeyboardTask4(PyqMessageHandler2 pyqmessagehandler2) {
        handler = pyqmessagehandler2;
    }

    @Override
    public void run() {
        InputMethodManager inputmethodmanager = (InputMethodManager) handler.activity.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmethodmanager
                .showSoftInput(handler.activity.replyInput, 0);
    }
}
