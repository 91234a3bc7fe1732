/*
 * Turns touches on a TextView's text into clicks on its ClickableSpans. A press on a span selects
 * that span's text, a release on it calls the span's onClick, and in both cases the method returns
 * true so the event counts as used. Touches that miss every span clear the selection, are passed
 * to Touch for scrolling and return false. All other actions go only to Touch.
 */
package com.jalvotia.carpoolingapp.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 让TextView中的ClickableSpan响应点击；点中链接时标记TextViewFixTouchConsume已消费该触摸事件。
 */

public class ClickableLinkMovement extends LinkMovementMethod {
	static ClickableLinkMovement instance;

	/**
	 * Creates one shared instance on the first call and returns that same instance afterwards.
	 */
	public static ClickableLinkMovement getInstance() {
		if (instance == null)
			instance = new ClickableLinkMovement();
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();
		boolean result = false;
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {

			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates to text-layout coordinates. For example, touch x 120 with
			// a total left padding of 20 and a scrollX of 30 gives 130.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int off = layout
					.getOffsetForHorizontal(layout.getLineForVertical(y), x);

			ClickableSpan[] link = buffer.getSpans(off, off,
					ClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// Only the first span found at the offset is used when several overlap.
					link[0].onClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}

				if (widget instanceof TextViewFixTouchConsume) {
					((TextViewFixTouchConsume) widget).linkHit = true;
				}
				result = true;
			} else {
				Selection.removeSelection(buffer);
				// Touch still gets the event so the text can scroll, but false tells the caller
				// that no link used it.
				Touch.onTouchEvent(widget, buffer, event);
				result = false;
			}
		} else {
			result = Touch.onTouchEvent(widget, buffer, event);
		}

		return result;
	}
}
