// Small replacement of AigeStudio's WheelPicker (not served by Maven Central): the wheel drawn as a drum,
// items shrinking and fading away from the middle.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

public class WheelCurvedPicker extends AbstractWheelPicker {

	public WheelCurvedPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawItem(Canvas canvas, String text, float y) {
		float half = getHeight() / 2f;
		double angle = (y - half) / half * Math.PI / 2;
		float cy = half + (float) Math.sin(angle) * half, scale = (float) Math.cos(angle);
		canvas.save();
		canvas.scale(1, scale, getWidth() / 2f, cy);
		paint.setAlpha((int) (255 * scale));
		canvas.drawText(text, getWidth() / 2f, cy + paint.getTextSize() / 3, paint);
		canvas.restore();
	}
}
