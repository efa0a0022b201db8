/*
 * Carries one coupon's id, discount text, two start/end time pairs and a type as seven unvalidated
 * strings. The constructor stores each argument as given, and each setter overwrites one field. No
 * method compares, parses or orders the values.
 */
package com.alvatix.superstop.bean.bean;

public class CouponBean {
    private String ticketid;//优惠券id
    /**
     * The discount is kept as text, so any arithmetic needs the caller to parse it first; a
     * non-numeric value is stored without error.
     */
    private String ticketdiscount;//优惠信息（折扣）
    private String constarttime;//消费开始时间
    /**
     * Neither pair, constarttime/canendtime or startdate/enddate, is checked against the other or
     * for start before end, so an inverted window is accepted.
     */
    private String canendtime;//消费结束时间
    private String startdate;//开始时间
    private String enddate;//结束时间
    private String tickettype;//类型

    /**
     * Seven String parameters by position: id, discount, the constarttime/canendtime pair, the
     * startdate/enddate pair, then type. Swapped arguments still compile.
     */
    public CouponBean(String ticketid, String ticketdiscount, String constarttime, String canendtime, String startdate, String enddate, String tickettype) {
        this.ticketid = ticketid;
        this.ticketdiscount = ticketdiscount;
        this.constarttime = constarttime;
        this.canendtime = canendtime;
        this.startdate = startdate;
        this.enddate = enddate;
        this.tickettype = tickettype;
    }


    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getTicketdiscount() {
        return ticketdiscount;
    }

    public void setTicketdiscount(String ticketdiscount) {
        this.ticketdiscount = ticketdiscount;
    }

    public String getConstarttime() {
        return constarttime;
    }

    public void setConstarttime(String constarttime) {
        this.constarttime = constarttime;
    }

    public String getCanendtime() {
        return canendtime;
    }

    public void setCanendtime(String canendtime) {
        this.canendtime = canendtime;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getTickettype() {
        return tickettype;
    }

    public void setTickettype(String tickettype) {
        this.tickettype = tickettype;
    }
}
