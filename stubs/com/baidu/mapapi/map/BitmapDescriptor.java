// Stand-in for the Baidu map's marker icon (Baidu's renderer can't be had here): the drawable it names.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
