/*
 * Constants for the Alipay partner id, seller account, private key, Alipay public key and MD5 key,
 * shared as static fields.
 */
package com.alvatix.superstop.alipay;

public final class Keys {

	// 合作身份者id
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

	// 收款支付宝账号
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";

	// 商户私钥
	public static final String PRIVATE = "YOUR_PRIVATE_KEY";

	// 支付宝公钥
	public static final String PUBLIC = "YOUR_ALIPAY_PUBLIC_KEY";
	
	public static final String MD5_KEY = "YOUR_MD5_KEY";

}
