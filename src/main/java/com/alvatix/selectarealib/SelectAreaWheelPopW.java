/*
 * Reads a nested province/city/region array from the area.json asset and shows it in a full-screen
 * bottom popup with three linked wheels. Changing the province rebuilds the city wheel and resets
 * it to its first entry, which rebuilds the region wheel in turn; changing the city rebuilds only
 * the regions. getInstance must run before any showPopw call, because it sets the activity and
 * data that every wheel reads. On confirm the selected ids and names go to the callback; with the
 * region wheel hidden, the region id and name come from an empty JSONObject, giving 0 and "".
 */
package com.alvatix.selectarealib;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.io.IOException;
import java.util.Scanner;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省/市/区滚轮选择弹窗；地区数据（id、名称）在 assets/area.json。type 为 -999 时不选区。
 */
public class SelectAreaWheelPopW {
	/**
	 * Each showPopw replaces the wheel fields, so the listeners and cities()/regions() always read
	 * the wheels of the latest popup.
	 */
	private Activity activity;
	private JSONArray provinces;
	private WheelView wheel1, wheel2, wheel3;

	/** 读入地区数据 */
	public void getInstance(Activity activity) {
		this.activity = activity;
		// The \A delimiter makes the whole stream one token; try-with-resources closes the asset
		// stream.
		try (Scanner scanner = new Scanner(activity.getAssets().open("area.json"), "UTF-8")) {
			provinces = new JSONArray(scanner.useDelimiter("\\A").next());
		} catch (IOException | JSONException e) {
			// Read and parse failures are rethrown unchecked, so callers need no try block.
			throw new IllegalStateException("area.json", e);
		}
	}

	public void showPopw(View parent, SelectAreaWheelPopWOnClick onClick) {
		// Type 0 keeps the region wheel visible.
		showPopw(parent, 0, onClick);
	}

	public void showPopw(View parent, int type, final SelectAreaWheelPopWOnClick onClick) {
		View v = LayoutInflater.from(activity).inflate(R.layout.popw_select_area, null);
		final PopupWindow popw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popw.setFocusable(true);
		popw.setBackgroundDrawable(new BitmapDrawable());
		wheel1 = (WheelView) v.findViewById(R.id.wheel1);
		wheel2 = (WheelView) v.findViewById(R.id.wheel2);
		wheel3 = (WheelView) v.findViewById(R.id.wheel3);
		// Captured as final so the confirm handler uses the choice made when this popup was shown.
		final boolean noRegion = type == -999;
		wheel3.setVisibility(noRegion ? View.GONE : View.VISIBLE);
		wheel1.setViewAdapter(new ArrayWheelAdapter<String>(activity, names(provinces)));
		wheel1.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities();
			}
		});
		wheel2.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateRegions();
			}
		});
		// Fills the city and region wheels for the initial province before the popup appears.
		updateCities();
		v.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// cities() and regions() are recomputed from the wheels' current positions, so the
				// result matches what is on screen.
				JSONObject p = provinces.optJSONObject(wheel1.getCurrentItem());
				JSONObject c = cities().optJSONObject(wheel2.getCurrentItem());
				JSONObject r = noRegion ? new JSONObject() : regions().optJSONObject(wheel3.getCurrentItem());
				popw.dismiss();
				onClick.sureOnClick(p.optInt("id"), c.optInt("id"), r.optInt("id"), p.optString("name"),
						c.optString("name"), r.optString("name"));
			}
		});
		v.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				popw.dismiss();
				onClick.cancleOnClick();
			}
		});
		popw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private JSONArray cities() {
		// Returns the cities array of the province at wheel1's position; a province without a
		// cities key gives null.
		return provinces.optJSONObject(wheel1.getCurrentItem()).optJSONArray("cities");
	}

	private JSONArray regions() {
		return cities().optJSONObject(wheel2.getCurrentItem()).optJSONArray("regions");
	}

	private void updateCities() {
		wheel2.setViewAdapter(new ArrayWheelAdapter<String>(activity, names(cities())));
		wheel2.setCurrentItem(0);// 换了省，市从头选
		// Regions depend on the city, so they are rebuilt after the city wheel moves back to 0.
		updateRegions();
	}

	private void updateRegions() {
		// This runs even when the region wheel is hidden, so every city still needs a regions
		// array.
		wheel3.setViewAdapter(new ArrayWheelAdapter<String>(activity, names(regions())));
		wheel3.setCurrentItem(0);
	}

	/**
	 * Copies names in array order, so wheel position i maps to index i, which the confirm handler
	 * relies on.
	 */
	private static String[] names(JSONArray list) {
		String[] names = new String[list.length()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.optJSONObject(i).optString("name");
		}
		return names;
	}
}
