/*
 * Opens the system share chooser with the app name as the subject and the share text plus the
 * server address as the body. It then finishes right away, so this activity never stays on screen.
 */
package com.alvatix.superstop.user;

import android.content.Intent;

import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;

import java.util.Map;

/**
 * 分享：把分享文字和链接交给系统的分享面板
 */
public class FenXiangActivity extends HY_BaseEasyActivity {

	public FenXiangActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_fen_xiang;
	}

	@Override
	protected void HY_init() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " " + AppConfig.SERVER);
		startActivity(Intent.createChooser(share, "分享到"));
		finish();
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}
}
