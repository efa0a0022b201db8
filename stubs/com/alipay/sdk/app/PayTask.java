// Stand-in for the Alipay SDK's pay call (a billing service, not served here): every payment ends
// unpaid (resultStatus 6001, cancelled) unless a test's own call to setPaid(true) says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only: whether later payments are confirmed. */
	public static void setPaid(boolean confirmed) {
		paid = confirmed;
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={" + (paid ? "9000" : "6001") + "};memo={};result={" + (paid ? orderInfo : "") + "}";
	}
}
