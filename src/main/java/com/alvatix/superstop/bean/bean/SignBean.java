/*
 * Holder for a logo string and a memo string, read through getters only.
 */
package com.alvatix.superstop.bean.bean;

public class SignBean {
    private String logo;
    private String memo;

    public String getLogo() {
        return logo;
    }

    public String getMemo() {
        return memo;
    }
}
