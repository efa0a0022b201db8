/*
 * Holds one grabbed-stop order as three unchecked strings: order id, stop name and creation time,
 * stored as given and overwritten one at a time by setters.
 */
package com.alvatix.superstop.bean.bean;

public class RobParkingOrBean {
    private String orderid;
    private String stopname;
    private String createtime;

    public RobParkingOrBean(String orderid, String stopname, String createtime) {
        this.orderid = orderid;
        this.stopname = stopname;
        this.createtime = createtime;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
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
}
