// Stand-in for the Baidu map (Baidu's renderer can't be had here): keeps what the screen puts on it (overlays,
// marker click listener, info window, centre and zoom) so that taps on them reach the screen's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public final List<Overlay> overlays = new ArrayList<Overlay>();
	public OnMarkerClickListener markerClickListener;
	public InfoWindow infoWindow;
	public LatLng target;
	public float zoom;

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) target = update.target;
		if (update.status != null) zoom = update.status.zoom;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}
}
