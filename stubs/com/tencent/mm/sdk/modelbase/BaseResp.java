// Stand-in for the WeChat SDK's answer (see IWXAPI): errCode 0 = paid.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
