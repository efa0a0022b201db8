// Small replacement of the android-image-indicator banner (not served by Maven Central): turns an
// ImageIndicatorView to its next image on a Handler, a given number of times, while the banner is on screen.
package com.allthelucky.common.view;

import android.os.Handler;
import android.os.Looper;

public class AutoPlayManager {
	private final ImageIndicatorView banner;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean enable;
	private int times;
	private long first, interval;

	public AutoPlayManager(ImageIndicatorView banner) {
		this.banner = banner;
	}

	public void setBroadcastEnable(boolean enable) {
		this.enable = enable;
	}

	public void setBroadCastTimes(int times) {
		this.times = times;
	}

	public void setBroadcastTimeIntevel(long first, long interval) {
		this.first = first;
		this.interval = interval;
	}

	public void loop() {
		if (enable) {
			handler.postDelayed(turn, first);
		}
	}

	private final Runnable turn = new Runnable() {
		public void run() {
			if (times-- > 0 && banner.getWindowToken() != null) {
				if (banner.getChildCount() > 1) {
					banner.showNext();
				}
				handler.postDelayed(this, interval);
			}
		}
	};
}
