/*
 * Shows a full-screen map with a marker for the saved position, a marker for the destination, and
 * a straight line between them. The start comes from the saved latitude and longitude preferences,
 * and the end comes from the intent's latitude, longitude and address extras. The map is centred
 * on the destination, and the map view is destroyed along with the activity.
 */
package com.alvatix.superstop.daohang;

import android.app.Activity;
import android.os.Bundle;

import com.alvatix.superstop.R;
import com.alvatix.superstop.utils.MySharedPreference;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;

/**
 * 导航：在地图上显示从我的位置到目的地（latitude、longitude、address）的路线
 */
public class RoutePlanActivity extends Activity {
	MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMapView = new MapView(this, new BaiduMapOptions());
		setContentView(mMapView);
		BaiduMap map = mMapView.getMap();
		// When no coordinates are saved, the default "-1" strings give the point (-1, -1); a
		// missing intent extra makes Double.valueOf throw.
		LatLng start = new LatLng(Double.valueOf(MySharedPreference.get("latitude", "-1", this)),
				Double.valueOf(MySharedPreference.get("longitude", "-1", this)));
		LatLng end = new LatLng(Double.valueOf(getIntent().getStringExtra("latitude")),
				Double.valueOf(getIntent().getStringExtra("longitude")));
		map.addOverlay(new MarkerOptions().position(start)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu_dangqian)).title("我的位置"));
		map.addOverlay(new MarkerOptions().position(end)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.position_xiao))
				.title(getIntent().getStringExtra("address")));
		// A two-point polyline, so the line is straight rather than following roads.
		map.addOverlay(new PolylineOptions().points(Arrays.asList(start, end)));
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(end));
	}

	@Override
	protected void onDestroy() {
		// Releases the map view before the activity's own teardown.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
