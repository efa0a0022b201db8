// Stand-in for a Baidu map marker (Baidu's renderer can't be had here): its position, title and icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	private final String title;
	public final BitmapDescriptor icon;

	Marker(LatLng position, String title, BitmapDescriptor icon) {
		this.position = position;
		this.title = title;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
