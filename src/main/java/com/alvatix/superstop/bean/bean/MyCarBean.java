/*
 * Holder for a car's id and plate number, both strings with getters only.
 */
package com.alvatix.superstop.bean.bean;

public class MyCarBean {
    private String carid;
    private String carno;

    public String getCarid() {
        return carid;
    }

    public String getCarno() {
        return carno;
    }
}
