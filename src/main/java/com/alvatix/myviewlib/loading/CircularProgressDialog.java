/*
 * Titleless dialog that shows only an indeterminate ProgressBar. setCancelable(false) means back
 * does not close it, so callers must dismiss it.
 */
package com.alvatix.myviewlib.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Window;
import android.widget.ProgressBar;

/** 加载中对话框：一个转圈的进度条 */
public class CircularProgressDialog extends Dialog {
	private ProgressBar progress;

	public CircularProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress = new ProgressBar(context);
		setContentView(progress);
		setCancelable(false);
	}

	/** 进度条颜色，如 "#2DC4FF" */
	public void setColor(String color) {
		// Color.parseColor throws IllegalArgumentException for an unknown string. SRC_IN tints the
		// spinner drawable with the given color.
		progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
	}
}
