/*
 * Holds one fee record, with an id, fee type name, amount and creation time, as four strings kept
 * exactly as supplied.
 */
package com.alvatix.superstop.bean.bean;

public class RecordBean {
    private String recid;
    private String feetypename;
    /**
     * The amount is stored as text with no numeric check, so parsing and any sign handling are
     * left to the reader.
     */
    private String fee;
    private String createtime;

    public RecordBean(String recid, String feetypename, String fee, String createtime) {
        this.recid = recid;
        this.feetypename = feetypename;
        this.fee = fee;
        this.createtime = createtime;
    }

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getFeetypename() {
        return feetypename;
    }

    public void setFeetypename(String feetypename) {
        this.feetypename = feetypename;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
