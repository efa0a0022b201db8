// Small replacement of AigeStudio's WheelPicker (not served by Maven Central): a vertical wheel of texts that a
// drag turns; when the drag ends it settles on the nearest item and reports it (onWheelSelected, then state 0).
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelPicker extends View {

	public interface OnWheelChangeListener {
		void onWheelScrolling(float deltaX, float deltaY);

		void onWheelSelected(int index, String data);

		/** 0: settled, 1: dragged */
		void onWheelScrollStateChanged(int state);
	}

	public static class SimpleWheelChangeListener implements OnWheelChangeListener {
		public void onWheelScrolling(float deltaX, float deltaY) {
		}

		public void onWheelSelected(int index, String data) {
		}

		public void onWheelScrollStateChanged(int state) {
		}
	}

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final int itemHeight;
	protected List<String> data = new ArrayList<String>();
	protected int itemIndex;
	/** how far the wheel is dragged from itemIndex, in pixels (up is negative) */
	protected float offset;
	private float downY;
	private OnWheelChangeListener listener = new SimpleWheelChangeListener();

	public AbstractWheelPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setData(List<String> data) {
		this.data = data;
		itemIndex = 0;
		requestLayout();
		invalidate();
	}

	public void setItemIndex(int index) {
		itemIndex = Math.max(0, Math.min(index, data.size() - 1));
		invalidate();
	}

	public void setOnWheelChangeListener(OnWheelChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (String s : data) {
			width = Math.max(width, paint.measureText(s));
		}
		setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
				resolveSize(5 * itemHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < data.size(); i++) {
			float dy = (i - itemIndex) * itemHeight + offset;
			if (Math.abs(dy) < getHeight() / 2f) {
				drawItem(canvas, data.get(i), getHeight() / 2f + dy);
			}
		}
	}

	/** Draws one item's text centred at height y (the middle of the view is the selected place). */
	protected abstract void drawItem(Canvas canvas, String text, float y);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			listener.onWheelScrollStateChanged(1);
			break;
		case MotionEvent.ACTION_MOVE:
			float max = itemIndex * itemHeight, min = (itemIndex - data.size() + 1) * itemHeight;
			float moved = Math.max(min, Math.min(max, event.getY() - downY));
			listener.onWheelScrolling(0, moved - offset);
			offset = moved;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			itemIndex = Math.max(0, Math.min(data.size() - 1, itemIndex - Math.round(offset / itemHeight)));
			offset = 0;
			invalidate();
			if (itemIndex < data.size()) {
				listener.onWheelSelected(itemIndex, data.get(itemIndex));
			}
			listener.onWheelScrollStateChanged(0);
			break;
		}
		return true;
	}
}
