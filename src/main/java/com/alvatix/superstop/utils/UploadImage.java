/*
 * Runs Tools.uploadImage(url, filePath) on a new thread and passes its returned string to the
 * callback on the activity's UI thread.
 */
package com.alvatix.superstop.utils;

import android.app.Activity;

public class UploadImage {

	/** 在子线程上传图片，结果（服务器返回的json）回到主线程 */
	public void uploadImage(final String filePath, final String url, final Activity activity,
			final uploadImageCallBack callBack) {
		new Thread(new Runnable() {
			public void run() {
				final String json = Tools.uploadImage(url, filePath);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						callBack.getResult(json);
					}
				});
			}
		}).start();
	}
}
