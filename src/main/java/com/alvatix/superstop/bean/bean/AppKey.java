/*
 * Holds the app's service credentials, payment callback addresses and share address as twenty
 * plain strings. The constructor fills all of them, and each field has one getter and one setter.
 * No value is checked, parsed or derived from another, so a getter returns exactly what the
 * constructor or the matching setter last stored, null or empty included. Setters change the
 * instance in place, so every holder of the same AppKey sees the latest write. The fields group by
 * prefix: alipay_, wx_, xg_andriod_, sina_ and um_andriod_, then the two notify entries and
 * share_url.
 */
package com.alvatix.superstop.bean.bean;

/**
 * No toString, equals or hashCode is overridden. Two instances holding identical values are
 * therefore not equal, and printing one shows only the class name and hash code, not the stored
 * values.
 */
public class AppKey {
    private String alipay_uid;//支付宝商户号
    private String alipay_partner;//支付宝合作id
    /**
     * The private and public keys are kept as raw strings; nothing in this class decodes them into
     * key objects or checks their format.
     */
    private String alipay_private_key;//支付宝私钥
    private String alipay_public_key;//支付宝公钥
    private String alipay_key; //支付宝秘钥
    private String wx_appid;//微信APPID
    private String wx_share_accessid;//微信分享accessid
    private String wx_share_accesskey;//微信分享accesskey
    private String wx_share_secretkey;//微信分享secretkey
    private String wx_pay_partner;//微信合作id
    private String wx_pay_secretkey;//微信支付秘钥
    /**
     * The three xg_andriod_ values are independent fields; setting one leaves the other two as
     * they were, so a partial update can leave a mismatched set.
     */
    private String xg_andriod_accessid;//信鸽推送安卓AccessID
    private String xg_andriod_accesskey;//信鸽推送安卓AccessKey
    private String xg_andriod_secretkey;//信鸽推送安卓SecretKey
    private String sina_app_key;//新浪app key
    private String sina_app_secret;//新浪app秘钥
    private String um_andriod_key;//友盟分享安卓key
    /**
     * Both notify entries are plain strings with no URL syntax checked here, so a malformed
     * address is stored without complaint.
     */
    private String alipay_notify;//支付宝付款服务器异步通知地址
    private String wx_pay_notify;//微信付款服务器异步通知地址
    private String share_url;//分享地址

    /**
     * All twenty parameters are Strings taken by position, so swapping two arguments still
     * compiles and silently puts a value in the wrong field. Keep to the declared order: the five
     * alipay_ values, the six wx_ values, the three xg_andriod_ values, the sina_ pair,
     * um_andriod_key, then alipay_notify, wx_pay_notify and share_url.
     */
    public AppKey(String alipay_uid, String alipay_partner, String alipay_private_key, String alipay_public_key, String alipay_key, String wx_appid, String wx_share_accessid, String wx_share_accesskey, String wx_share_secretkey, String wx_pay_partner, String wx_pay_secretkey, String xg_andriod_accessid, String xg_andriod_accesskey, String xg_andriod_secretkey, String sina_app_key, String sina_app_secret, String um_andriod_key, String alipay_notify, String wx_pay_notify, String share_url) {
        this.alipay_uid = alipay_uid;
        this.alipay_partner = alipay_partner;
        this.alipay_private_key = alipay_private_key;
        this.alipay_public_key = alipay_public_key;
        this.alipay_key = alipay_key;
        this.wx_appid = wx_appid;
        this.wx_share_accessid = wx_share_accessid;
        this.wx_share_accesskey = wx_share_accesskey;
        this.wx_share_secretkey = wx_share_secretkey;
        this.wx_pay_partner = wx_pay_partner;
        this.wx_pay_secretkey = wx_pay_secretkey;
        this.xg_andriod_accessid = xg_andriod_accessid;
        this.xg_andriod_accesskey = xg_andriod_accesskey;
        this.xg_andriod_secretkey = xg_andriod_secretkey;
        this.sina_app_key = sina_app_key;
        this.sina_app_secret = sina_app_secret;
        this.um_andriod_key = um_andriod_key;
        this.alipay_notify = alipay_notify;
        this.wx_pay_notify = wx_pay_notify;
        this.share_url = share_url;
    }

    public String getAlipay_uid() {
        return alipay_uid;
    }

    /**
     * Each setter replaces a single value and touches no other field; to swap the whole set at
     * once, build a new AppKey.
     */
    public void setAlipay_uid(String alipay_uid) {
        this.alipay_uid = alipay_uid;
    }

    public String getAlipay_partner() {
        return alipay_partner;
    }

    public void setAlipay_partner(String alipay_partner) {
        this.alipay_partner = alipay_partner;
    }

    public String getAlipay_private_key() {
        return alipay_private_key;
    }

    public void setAlipay_private_key(String alipay_private_key) {
        this.alipay_private_key = alipay_private_key;
    }

    public String getAlipay_public_key() {
        return alipay_public_key;
    }

    public void setAlipay_public_key(String alipay_public_key) {
        this.alipay_public_key = alipay_public_key;
    }

    public String getAlipay_key() {
        return alipay_key;
    }

    public void setAlipay_key(String alipay_key) {
        this.alipay_key = alipay_key;
    }

    public String getWx_appid() {
        return wx_appid;
    }

    public void setWx_appid(String wx_appid) {
        this.wx_appid = wx_appid;
    }

    public String getWx_share_accessid() {
        return wx_share_accessid;
    }

    public void setWx_share_accessid(String wx_share_accessid) {
        this.wx_share_accessid = wx_share_accessid;
    }

    public String getWx_share_accesskey() {
        return wx_share_accesskey;
    }

    public void setWx_share_accesskey(String wx_share_accesskey) {
        this.wx_share_accesskey = wx_share_accesskey;
    }

    public String getWx_share_secretkey() {
        return wx_share_secretkey;
    }

    public void setWx_share_secretkey(String wx_share_secretkey) {
        this.wx_share_secretkey = wx_share_secretkey;
    }

    public String getWx_pay_partner() {
        return wx_pay_partner;
    }

    public void setWx_pay_partner(String wx_pay_partner) {
        this.wx_pay_partner = wx_pay_partner;
    }

    public String getWx_pay_secretkey() {
        return wx_pay_secretkey;
    }

    public void setWx_pay_secretkey(String wx_pay_secretkey) {
        this.wx_pay_secretkey = wx_pay_secretkey;
    }

    public String getXg_andriod_accessid() {
        return xg_andriod_accessid;
    }

    public void setXg_andriod_accessid(String xg_andriod_accessid) {
        this.xg_andriod_accessid = xg_andriod_accessid;
    }

    public String getXg_andriod_accesskey() {
        return xg_andriod_accesskey;
    }

    public void setXg_andriod_accesskey(String xg_andriod_accesskey) {
        this.xg_andriod_accesskey = xg_andriod_accesskey;
    }

    public String getXg_andriod_secretkey() {
        return xg_andriod_secretkey;
    }

    public void setXg_andriod_secretkey(String xg_andriod_secretkey) {
        this.xg_andriod_secretkey = xg_andriod_secretkey;
    }

    public String getSina_app_key() {
        return sina_app_key;
    }

    public void setSina_app_key(String sina_app_key) {
        this.sina_app_key = sina_app_key;
    }

    public String getSina_app_secret() {
        return sina_app_secret;
    }

    public void setSina_app_secret(String sina_app_secret) {
        this.sina_app_secret = sina_app_secret;
    }

    public String getUm_andriod_key() {
        return um_andriod_key;
    }

    public void setUm_andriod_key(String um_andriod_key) {
        this.um_andriod_key = um_andriod_key;
    }

    public String getAlipay_notify() {
        return alipay_notify;
    }

    public void setAlipay_notify(String alipay_notify) {
        this.alipay_notify = alipay_notify;
    }

    public String getWx_pay_notify() {
        return wx_pay_notify;
    }

    public void setWx_pay_notify(String wx_pay_notify) {
        this.wx_pay_notify = wx_pay_notify;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

}
