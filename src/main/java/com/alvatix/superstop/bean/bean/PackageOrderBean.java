/*
 * Records one purchased package order with its id, title, payment date, stop name, paid amount and
 * an invoice flag. All six are strings stored unchanged by the constructor and overwritten one at
 * a time by setters, with no format or range checked.
 */
package com.alvatix.superstop.bean.bean;

public class PackageOrderBean {
    private String orderid;
    private String title;
    private String paydate;
    private String stopname;
    /**
     * The paid amount is text, so summing orders needs a parse by the caller; a non-numeric value
     * is kept as is.
     */
    private String payfee;
    /**
     * The invoice flag is a String with no fixed set of values; compare by content and expect null
     * if the constructor was given null.
     */
    private String isinvoice;

    public PackageOrderBean(String orderid, String title, String paydate, String stopname, String payfee, String isinvoice) {
        this.orderid = orderid;
        this.title = title;
        this.paydate = paydate;
        this.stopname = stopname;
        this.payfee = payfee;
        this.isinvoice = isinvoice;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getStopname() {
        return stopname;
    }

    public void setStopname(String stopname) {
        this.stopname = stopname;
    }

    public String getPayfee() {
        return payfee;
    }

    public void setPayfee(String payfee) {
        this.payfee = payfee;
    }

    public String getIsinvoice() {
        return isinvoice;
    }

    public void setIsinvoice(String isinvoice) {
        this.isinvoice = isinvoice;
    }
}
