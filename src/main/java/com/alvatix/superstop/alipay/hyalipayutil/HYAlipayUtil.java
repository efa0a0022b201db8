/*
 * Builds the Alipay order string from HYAliPayInfo and the fixed partner and seller keys, signs
 * it, and hands it to PayTask on a background thread. The result string is checked for status
 * 9000, and the callback gets success or failure on the UI thread.
 */
package com.alvatix.superstop.alipay.hyalipayutil;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.alvatix.superstop.alipay.Keys;
import com.alvatix.superstop.alipay.hyalipayutil.entity.HYAliPayInfo;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：由订单信息生成签名后的订单，交给支付宝，resultStatus 9000 为支付成功
 */
public class HYAlipayUtil {
	private Activity activity;

	public HYAlipayUtil(Activity activity) {
		this.activity = activity;
	}

	public void hYAlipay(HYAliPayInfo info, final HYAlipayUtilCallBack callBack) {
		// Each value is wrapped in double quotes and the pairs are joined with &. The signature
		// covers exactly this string, so sign and sign_type are appended only after signing.
		String order = "partner=\"" + Keys.DEFAULT_PARTNER + "\"&seller_id=\"" + Keys.DEFAULT_SELLER
				+ "\"&out_trade_no=\"" + info.getOrderNo() + "\"&subject=\"" + info.getSubject()
				+ "\"&body=\"" + info.getBody() + "\"&total_fee=\"" + info.getPrice()
				+ "\"&notify_url=\"" + info.getNotifyUrl()
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		final String payInfo = order + "&sign=\"" + sign(order) + "\"&sign_type=\"RSA\"";
		// PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread, and
		// runOnUiThread brings the result back.
		new Thread(() -> {
			// 支付宝的结果：resultStatus={9000};memo={...};result={...}
			final boolean paid = new PayTask(activity).pay(payInfo, true).contains("resultStatus={9000}");
			activity.runOnUiThread(() -> {
				if (paid) {
					callBack.paySuccess();
				} else {
					callBack.payFailure();
				}
			});
		}).start();
	}

	/** RSA（SHA1WithRSA）签名，商户私钥 Keys.PRIVATE；私钥不可用时为空 */
	private static String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(Keys.PRIVATE, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// The signature bytes are Base64 encoded without line breaks and then URL encoded
			// before being placed in sign.
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
