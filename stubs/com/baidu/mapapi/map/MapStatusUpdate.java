// Stand-in for a Baidu map status change (Baidu's renderer can't be had here): a new centre or a new status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;
	final MapStatus status;

	MapStatusUpdate(LatLng target, MapStatus status) {
		this.target = target;
		this.status = status;
	}
}
