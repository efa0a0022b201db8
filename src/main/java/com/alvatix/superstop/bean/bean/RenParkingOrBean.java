/*
 * Represents one rented-stop order with its id, stop name and a status held in two forms, a code
 * and a display name, all as unchecked strings.
 */
package com.alvatix.superstop.bean.bean;

public class RenParkingOrBean {
    private String orderid;
    private String stopname;
    /**
     * stopstatus and stopstatusname are separate fields. Setting one does not update the other, so
     * keep them in step when changing an order's status.
     */
    private String stopstatus;
    private String stopstatusname;

    public RenParkingOrBean(String orderid, String stopname, String stopstatus, String stopstatusname) {
        this.orderid = orderid;
        this.stopname = stopname;
        this.stopstatus = stopstatus;
        this.stopstatusname = stopstatusname;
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

    public String getStopstatus() {
        return stopstatus;
    }

    public void setStopstatus(String stopstatus) {
        this.stopstatus = stopstatus;
    }

    public String getStopstatusname() {
        return stopstatusname;
    }

    public void setStopstatusname(String stopstatusname) {
        this.stopstatusname = stopstatusname;
    }
}
