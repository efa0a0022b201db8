/*
 * Describes one monthly-card price option with an id, a title and three fee strings, stored as
 * given and replaced by setters without validation.
 */
package com.alvatix.superstop.bean.bean;

public class PackageBean {
    private String priceid;//月卡id
    private String title;//标题
    /**
     * totalfee, fee and discountfee are independent strings. totalfee is not computed from fee or
     * from any period, so the values can disagree, and updating one leaves the others unchanged.
     */
    private String totalfee;//总价格
    private String fee;//一个月价格
    private String discountfee;//会员特惠

    /**
     * Five String parameters in declared order; swapping the fee arguments compiles silently.
     */
    public PackageBean(String priceid, String title, String totalfee, String fee, String discountfee) {
        this.priceid = priceid;
        this.title = title;
        this.totalfee = totalfee;
        this.fee = fee;
        this.discountfee = discountfee;
    }

    public String getPriceid() {
        return priceid;
    }

    public void setPriceid(String priceid) {
        this.priceid = priceid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDiscountfee() {
        return discountfee;
    }

    public void setDiscountfee(String discountfee) {
        this.discountfee = discountfee;
    }
}
