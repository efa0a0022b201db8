/*
 * Immutable holder of the per-order values that HYAlipayUtil puts into the Alipay order string.
 * All five fields are set in the constructor and never changed.
 */
package com.alvatix.superstop.alipay.hyalipayutil.entity;

/**
 * 支付宝订单信息
 */
public class HYAliPayInfo {
	private String orderNo;// 商户订单号 out_trade_no
	private String subject;// 商品名称
	private String body;// 商品详情
	private String price;// 金额（元） total_fee
	private String notifyUrl;// 服务器异步通知地址

	/**
	 * The argument order is orderNo, subject, body, price, notifyUrl. All are Strings, so swapped
	 * arguments still compile.
	 */
	public HYAliPayInfo(String orderNo, String subject, String body, String price, String notifyUrl) {
		this.orderNo = orderNo;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.notifyUrl = notifyUrl;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getPrice() {
		return price;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}
}
