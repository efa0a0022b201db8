// Small replacement of the kankan android-wheel library (not served by Maven Central): a vertical wheel that
// shows its adapter's items around the current one; a drag moves it item by item, each change is reported.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final int itemHeight;
	private WheelViewAdapter adapter;
	private int currentItem, visibleItems = 5;
	private boolean cyclic;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item (wrapped round when cyclic, else kept in range); tells the listeners if it changed. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
			width = Math.max(width, paint.measureText(adapter.getItemText(i).toString()));
		}
		setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
				resolveSize(visibleItems * itemHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		for (int k = -visibleItems / 2; k <= visibleItems / 2 && count > 0; k++) {
			int i = cyclic ? ((currentItem + k) % count + count) % count : currentItem + k;
			if (i >= 0 && i < count) {
				paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f,
						getHeight() / 2f + k * itemHeight + paint.getTextSize() / 3, paint);
			}
		}
	}

	/** A drag of one item's height moves the wheel one item (up: the next item). */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				lastY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
		}
		return true;
	}
}
