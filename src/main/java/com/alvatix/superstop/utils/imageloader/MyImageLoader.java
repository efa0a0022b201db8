/*
 * Supplies Universal Image Loader settings: a default configuration for the given context, and
 * display options that cache in memory and on disk. getOption builds a new options object on every
 * call.
 */
package com.alvatix.superstop.utils.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyImageLoader {

	public static ImageLoaderConfiguration getConfig(Context context) {
		return ImageLoaderConfiguration.createDefault(context);
	}

	public static DisplayImageOptions getOption() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
