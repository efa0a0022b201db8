/*
 * Callback that carries the chosen province, city and region ids and names, or reports a cancel.
 */
package com.alvatix.selectarealib;

public interface SelectAreaWheelPopWOnClick {
	void sureOnClick(int provinceId, int cityId, int regionId, String provinceName, String cityName, String regionName);

	void cancleOnClick();
}
