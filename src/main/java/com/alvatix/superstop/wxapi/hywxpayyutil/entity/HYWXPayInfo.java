/*
 * Immutable holder of the order values that WXPayUtil places in extData.
 */
package com.alvatix.superstop.wxapi.hywxpayyutil.entity;

/**
 * 微信支付订单信息
 */
public class HYWXPayInfo {
	private String body;// 商品描述
	private String notifyUrl;// 服务器异步通知地址
	private String totalFee;// 金额（分）
	private String outTradeNo;// 商户订单号

	/**
	 * The argument order is body, notifyUrl, totalFee, outTradeNo. All are strings, so swapped
	 * arguments still compile.
	 */
	public HYWXPayInfo(String body, String notifyUrl, String totalFee, String outTradeNo) {
		this.body = body;
		this.notifyUrl = notifyUrl;
		this.totalFee = totalFee;
		this.outTradeNo = outTradeNo;
	}

	public String getBody() {
		return body;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}
}
