/*
 * Summarizes one completed order with its id, amount due, stop name, creation time and payment
 * type as five strings. The constructor stores each unchanged and setters replace one field at a
 * time. No amount parsing or check on the payment type is done.
 */
package com.alvatix.superstop.bean.bean;

public class SuccessOrderBean {
    private String orderid;
    /**
     * The amount due is text; a non-numeric or empty value is kept as is.
     */
    private String needpayfee;
    private String stopname;
    private String createtime;
    /**
     * paytype has no enforced set of values; compare by content with equals.
     */
    private String paytype;

    public SuccessOrderBean(String orderid, String needpayfee, String stopname, String createtime, String paytype) {
        this.orderid = orderid;
        this.needpayfee = needpayfee;
        this.stopname = stopname;
        this.createtime = createtime;
        this.paytype = paytype;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getNeedpayfee() {
        return needpayfee;
    }

    public void setNeedpayfee(String needpayfee) {
        this.needpayfee = needpayfee;
    }

    public String getStopname() {
        return stopname;
    }

    public void setStopname(String stopname) {
        this.stopname = stopname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
