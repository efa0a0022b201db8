/*
 * Index bar that draws 27 labels in equal vertical bands and maps each touch to the label under
 * it. Each touch event reports the label under the finger to the listener, if one is set, so
 * sliding reports repeatedly, including the same label again.
 */
package com.example.citylistmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** 城市列表右侧的字母索引条：“热门”及 A-Z，按下或滑过某个字母时通知监听者 */
public class MyLetterListView extends View {
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	String[] letters = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };
	OnTouchingLetterChangedListener listener;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(24);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each label gets an equal band with its baseline at the band's bottom; for example, a
		// height of 540 gives 20 px bands.
		float h = getHeight() / (float) letters.length;
		for (int i = 0; i < letters.length; i++) canvas.drawText(letters[i], getWidth() / 2f, h * (i + 1), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps touch Y to a band index. For example, y=100 on a 540 px view gives 100/540*27 =
		// 5.0, so "E"; touches above or below the view are ignored.
		int i = (int) (event.getY() / getHeight() * letters.length);
		if (listener != null && i >= 0 && i < letters.length) listener.onTouchingLetterChanged(letters[i]);
		// Always consumes the event, so the move events of the same gesture keep arriving.
		return true;
	}
}
