/*
 * Pairs a time-ticket id with a count held as a String, so the count is never parsed or
 * range-checked and may be empty, negative or non-numeric.
 */
package com.alvatix.superstop.bean.bean;

public class TimeTicketBean{
    private String timeticketid;
    private String num;

    public TimeTicketBean(String timeticketid, String num) {
        this.timeticketid = timeticketid;
        this.num = num;
    }

    public String getTimeticketid() {
        return timeticketid;
    }

    public void setTimeticketid(String timeticketid) {
        this.timeticketid = timeticketid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
