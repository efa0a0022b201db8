/*
 * Read-only record of a car number, a creation time and a stop time, all strings exposed by
 * getters.
 */
package com.alvatix.superstop.bean.bean;

public class ShopRecordBean {
    private String carno;
    private String createtime;
    private String stoptime;

    public String getCarno() {
        return carno;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getStoptime() {
        return stoptime;
    }
}
