/*
 * Pairs a bank id with its name as two plain strings, stored by the constructor and replaced by
 * setters without any check, so null or empty values pass through unchanged.
 */
package com.alvatix.superstop.bean.bean;

public class BankBean {
    private String openbankid;
    private String openbankname;

    public BankBean(String openbankid, String openbankname) {
        this.openbankid = openbankid;
        this.openbankname = openbankname;
    }

    public String getOpenbankid() {
        return openbankid;
    }

    public void setOpenbankid(String openbankid) {
        this.openbankid = openbankid;
    }

    public String getOpenbankname() {
        return openbankname;
    }

    public void setOpenbankname(String openbankname) {
        this.openbankname = openbankname;
    }
}
