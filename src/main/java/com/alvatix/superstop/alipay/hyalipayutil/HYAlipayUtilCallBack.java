/*
 * Callback telling callers whether an Alipay payment succeeded or failed.
 */
package com.alvatix.superstop.alipay.hyalipayutil;

public interface HYAlipayUtilCallBack {
	public void paySuccess();
	public void payFailure();

}
