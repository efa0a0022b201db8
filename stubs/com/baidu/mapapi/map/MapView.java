// Stand-in for the Baidu map view (Baidu's renderer can't be had here): a plain ViewGroup that draws
// nothing and holds the BaiduMap the screen puts its overlays on.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
