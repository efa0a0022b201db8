// Stand-in for the Baidu map's info window (Baidu's renderer can't be had here): the view shown at a position.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public final View view;
	public final LatLng position;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
	}
}
