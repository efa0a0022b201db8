// Stand-in for the Baidu map SDK's coordinate (Baidu's map can't be had here): a latitude and a longitude.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
