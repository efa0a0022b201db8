// Stand-in for the Baidu map's status (Baidu's renderer can't be had here): the zoom level.
package com.baidu.mapapi.map;

public class MapStatus {
	final float zoom;

	MapStatus(float zoom) {
		this.zoom = zoom;
	}

	public static class Builder {
		private float zoom;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(zoom);
		}
	}
}
