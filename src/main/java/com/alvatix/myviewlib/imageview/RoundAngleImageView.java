/*
 * Clips the image to a rounded rectangle covering the whole view, with a fixed corner radius of 10
 * pixels, rebuilt from the current size before each draw.
 */
package com.alvatix.myviewlib.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆角图片 */
public class RoundAngleImageView extends ImageView {
	private static final float ROUND = 10;
	private final Path path = new Path();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path object is reused, so it is reset before the new shape is added.
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), ROUND, ROUND, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
