// Stand-in for Baidu's location service (no positioning device here): when started it reports to its
// listeners the position the settings superstop.latitude / superstop.longitude give (default: central Beijing).
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		BDLocation here = new BDLocation(Double.parseDouble(System.getProperty("superstop.latitude", "39.915")),
				Double.parseDouble(System.getProperty("superstop.longitude", "116.404")));
		for (BDLocationListener listener : listeners) listener.onReceiveLocation(here);
	}

	public void stop() {
	}
}
