// Stand-in for the Baidu map's line options (Baidu's renderer can't be had here): a line draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
	public PolylineOptions points(List<LatLng> points) {
		return this;
	}

	@Override
	Overlay create() {
		return new Overlay();
	}
}
