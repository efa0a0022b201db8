// Stand-in for Baidu's location callback (no positioning device here).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
