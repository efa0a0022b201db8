// Stand-in for the WeChat SDK's payment request (see IWXAPI): the fields the app sets.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId, partnerId, packageValue, nonceStr, timeStamp, extData;
}
