/*
 * Callback interface whose getResult receives a response as a JSON string.
 */
package com.alvatix.superstop.utils;

public interface uploadImageCallBack {
	public void getResult(String json);
}
