// Stand-in for the Baidu map's view options (Baidu's renderer can't be had here): nothing to draw, so ignored.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	public BaiduMapOptions scaleControlEnabled(boolean enabled) {
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}
}
