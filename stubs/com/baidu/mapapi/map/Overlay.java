// Stand-in for a Baidu map overlay (Baidu's renderer can't be had here): something put on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap map;

	public void remove() {
		map.overlays.remove(this);
	}
}
