// Small replacement of the android-image-indicator banner (not served by Maven Central): shows the images of a
// list of URLs one at a time (loaded through Universal Image Loader); AutoPlayManager turns them over.
package com.allthelucky.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ImageIndicatorView extends ViewAnimator {
	private List<String> urls = new ArrayList<String>();

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setbitmap(List<String> urls) {
		this.urls = urls;
	}

	/** Puts one image per URL in the banner, the first one shown. */
	public void show() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getContext()));
		}
		removeAllViews();
		for (String url : urls) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			loader.displayImage(url, image);
		}
	}
}
