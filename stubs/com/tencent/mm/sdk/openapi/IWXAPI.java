// Stand-in for the WeChat SDK's API (a billing service, not served here): a payment request is
// answered, as WeChat does, by starting the app's wxapi.WXPayEntryActivity with the result, which
// is unpaid (errCode -2, cancelled) unless a test's own call to setPaid(true) says otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {
	private static volatile boolean paid;
	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	/** For tests only: whether later payments are confirmed. */
	public static void setPaid(boolean confirmed) {
		paid = confirmed;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(PayReq req) {
		context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
				.putExtra("_wxapi_baseresp_errcode", paid ? 0 : -2));
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
		handler.onResp(resp);
		return true;
	}
}
