/*
 * Adds a TextView header that grows as the user drags down at the top of the list, and a TextView
 * footer for loading more. Each touch move sets the header height. On release past REFRESH_HEIGHT
 * the listener's onRefresh runs, and the refreshing flag blocks further pulls until stopRefresh.
 * Load-more starts from a footer click or when scrolling stops with the last row visible, and the
 * loading flag guards it until stopLoadMore.
 */
package com.alvatix.myviewlib.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView：一个头（下拉刷新，占位置0），一个脚（加载更多）。
 */
public class WaterDropListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Header height, in pixels, that a pull must exceed to start a refresh.
	 */
	private static final int REFRESH_HEIGHT = 120;

	public interface IWaterDropListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IWaterDropListViewListener listener;
	private TextView header;
	private TextView footer;
	private boolean pullLoadEnable, refreshing, loading;
	/**
	 * Raw Y of the last ACTION_DOWN. -1 means no drag is in progress, so moves without a preceding
	 * down are ignored.
	 */
	private float lastY = -1;

	public WaterDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setHeight(0);
		// Passing false for isSelectable keeps the header from being clicked as a row.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The footer starts hidden and empty until a caller enables loading more.
		setPullLoadEnable(false);
		setOnScrollListener(this);
	}

	public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setText(enable ? "查看更多" : "");
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		if (pullLoadEnable) {
			footer.setText("查看更多");
		}
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY >= 0 && !refreshing && getFirstVisiblePosition() == 0) {
				// Halves the drag distance measured from the down point. For example, a 300 px
				// drag gives a 150 px header, which is past 120, so the label becomes 松开刷新.
				int pulled = (int) (ev.getRawY() - lastY) / 2;
				header.setHeight(Math.max(pulled, 0));
				header.setText(pulled > REFRESH_HEIGHT ? "松开刷新" : "下拉刷新");
			}
			break;
		default:
			// Any action other than down or move ends the drag. A header taller than the threshold
			// starts a refresh and stays open; otherwise the header collapses.
			if (!refreshing && header.getHeight() > REFRESH_HEIGHT && listener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				listener.onRefresh();
			} else if (!refreshing) {
				header.setHeight(0);
			}
			lastY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so this fires when the footer row is the
		// last one on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
