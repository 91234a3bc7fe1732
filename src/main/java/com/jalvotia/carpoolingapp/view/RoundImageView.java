/*
 * Clips the view's drawing to a circle, then lets ImageView draw the picture inside that clip. The
 * path is rebuilt on every draw, so the circle follows any change of size.
 */
package com.jalvotia.carpoolingapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture inside the largest circle that fits the view.
 */
public class RoundImageView extends ImageView {
	/**
	 * Kept as a field and reset on each draw, so drawing allocates no new Path.
	 */
	private final Path clipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		clipPath.reset();
		// A 200×100 view gives centre (100, 50) and radius 50, so the picture is not drawn in the
		// leftmost and rightmost 50 px.
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// Saving and restoring keeps the clip from reaching whatever the canvas draws after this
		// view's content.
		int saved = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
