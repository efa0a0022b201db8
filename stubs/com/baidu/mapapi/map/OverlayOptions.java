// Stand-in for the Baidu map's overlay options (Baidu's renderer can't be had here): makes the overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
