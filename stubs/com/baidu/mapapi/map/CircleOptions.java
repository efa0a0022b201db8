// Stand-in for the Baidu map's circle options (Baidu's renderer can't be had here): a circle draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
	public CircleOptions center(LatLng center) {
		return this;
	}

	public CircleOptions radius(int radius) {
		return this;
	}

	public CircleOptions fillColor(int color) {
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		return this;
	}

	@Override
	Overlay create() {
		return new Overlay();
	}
}
