/*
 * Receives the WeChat pay result. An API built with the stored wx_appid parses the launching
 * intent and calls onResp.
 */
package com.alvatix.superstop.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.alvatix.superstop.utils.MySharedPreference;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：成功（errCode 0）时存 WXPay=1，由支付界面 onResume 读取
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, MySharedPreference.get("wx_appid", "", this)).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Other codes leave WXPay untouched, so a value stored by an earlier success stays. The
		// activity finishes in every case.
		if (resp.errCode == 0) {
			MySharedPreference.save("WXPay", "1", this);
		}
		finish();
	}
}
