// Stand-in for the Baidu map's outline style (Baidu's renderer can't be had here).
package com.baidu.mapapi.map;

public class Stroke {
	public Stroke(int width, int color) {
	}
}
