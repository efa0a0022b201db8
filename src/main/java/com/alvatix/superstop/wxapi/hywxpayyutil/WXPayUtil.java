/*
 * Builds a WeChat PayReq from the app id and partner id stored in preferences plus the order
 * fields, then registers the app and sends the request.
 */
package com.alvatix.superstop.wxapi.hywxpayyutil;

import android.app.Activity;

import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.wxapi.hywxpayyutil.entity.HYWXPayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：由订单信息生成支付请求交给微信，结果由 wxapi.WXPayEntryActivity 存入 WXPay
 */
public class WXPayUtil {
	private Activity activity;

	public WXPayUtil(Activity activity) {
		this.activity = activity;
	}

	public void HYWXpay(HYWXPayInfo info) {
		String appId = MySharedPreference.get("wx_appid", "", activity);
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = MySharedPreference.get("wx_pay_partner", "", activity);
		req.packageValue = "Sign=WXPay";
		// nonceStr comes from System.nanoTime, and timeStamp is in whole seconds. For example,
		// 12345678 ms gives "12345".
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The order fields are joined as key=value pairs with & into extData, without any
		// encoding.
		req.extData = "out_trade_no=" + info.getOutTradeNo() + "&total_fee=" + info.getTotalFee()
				+ "&body=" + info.getBody() + "&notify_url=" + info.getNotifyUrl();
		api.sendReq(req);
	}
}
