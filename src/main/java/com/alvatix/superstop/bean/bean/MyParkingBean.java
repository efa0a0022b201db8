/*
 * Describes one parking entry: an address id, names, a car number, an open/end time pair and three
 * flags, all stored as strings. The constructor takes the nine values in declared order and each
 * setter overwrites one field. Nothing is parsed or checked, so null, empty or malformed values
 * pass through to whatever reads them.
 */
package com.alvatix.superstop.bean.bean;

public class MyParkingBean {
    private String addressid;
    private String stopname;
    private String villagename;
    private String carno;
    /**
     * opentime and endtime are free text; no order between them is enforced.
     */
    private String opentime;
    private String endtime;
    /**
     * isvip, isactivity and isrent are flags held as Strings rather than booleans, with no fixed
     * set of allowed values. Compare them by content with equals, not ==, and treat null as a
     * possible value.
     */
    private String isvip;
    private String isactivity;
    private String isrent;

    /**
     * Nine String parameters by position. Mixing up neighbours such as stopname and villagename,
     * or the three flags, compiles without error and stores values in the wrong fields.
     */
    public MyParkingBean(String addressid, String stopname, String villagename, String carno, String opentime, String endtime, String isvip, String isactivity, String isrent) {
        this.addressid = addressid;
        this.stopname = stopname;
        this.villagename = villagename;
        this.carno = carno;
        this.opentime = opentime;
        this.endtime = endtime;
        this.isvip = isvip;
        this.isactivity = isactivity;
        this.isrent = isrent;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getStopname() {
        return stopname;
    }

    public void setStopname(String stopname) {
        this.stopname = stopname;
    }

    public String getVillagename() {
        return villagename;
    }

    public void setVillagename(String villagename) {
        this.villagename = villagename;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getIsactivity() {
        return isactivity;
    }

    public void setIsactivity(String isactivity) {
        this.isactivity = isactivity;
    }

    public String getIsrent() {
        return isrent;
    }

    public void setIsrent(String isrent) {
        this.isrent = isrent;
    }
}
