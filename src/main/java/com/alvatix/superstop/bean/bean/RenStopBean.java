/*
 * Gathers everything shown for one rentable stop: ids, name, hourly and daily-cap fees, a date
 * range, availability flags, an image list, a description, four rental prices, open time and
 * weekday ranges, an address id and a car number. Every value except the image list is a String
 * stored exactly as passed, and no method computes a price or checks availability. The constructor
 * takes all twenty-three values by position, and each setter replaces one field independently.
 */
package com.alvatix.superstop.bean.bean;

import java.util.ArrayList;

public class RenStopBean {
    private String stopid;//车位ID
    private String stopname;//车位名称
    /**
     * hourfee and maxfee are unrelated strings here; no cap of hourly charges at maxfee is applied
     * in this class.
     */
    private String hourfee;//每小时价格
    private String maxfee;//最高每日价格
    private String stardate;//开始时间
    private String enddate;//截止时间
    private String orderid;//订单ID
    /**
     * isopen and isidle are flags kept as Strings with no fixed values; idletype is stored
     * alongside without being tied to isidle.
     */
    private String isopen;//是否在开放时段内
    private String isidle;//是否全天闲置
    private String idletype;
    private String logo;//车场
    /**
     * The list is held by reference. The constructor and setLogoList store the caller's own
     * ArrayList, and getLogoList returns that same object, so adding to or clearing it through
     * either side changes what the bean holds. A null list is stored as null.
     */
    private ArrayList<BannerBean> logolist;//车场图片
    private String memo;//车场介绍
    /**
     * The four rental prices are separate strings; none is derived from monthprice, so a yearly
     * price is not checked against twelve months.
     */
    private String monthprice;//月租金
    private String seasonprice;//三月租金
    private String halfyearprice;//半年租金
    private String yearprice;//年租金
    /**
     * opentime/endtime and opendaytime/enddaytime form two open-period pairs with no ordering or
     * format enforced.
     */
    private String opentime;//开放时段
    private String endtime;//开放时段
    private String opendaytime;//开放日期(周一到周日)
    private String enddaytime;//开放日期(周一到周日)
    private String addressid;//车位所属小区地址ID
    private String carno;//车牌号

    /**
     * Twenty-three parameters by position, all String except the twelfth, the BannerBean list.
     * Only that one is type-checked against its neighbours, so any swap among the Strings compiles
     * and silently puts values in the wrong fields.
     */
    public RenStopBean(String stopid, String stopname, String hourfee, String maxfee, String stardate, String enddate, String orderid, String isopen, String isidle, String idletype, String logo, ArrayList<BannerBean> logoList, String memo, String monthprice, String seasonprice, String halfyearprice, String yearprice, String opentime, String endtime, String opendaytime, String enddaytime, String addressid, String carno) {
        this.stopid = stopid;
        this.stopname = stopname;
        this.hourfee = hourfee;
        this.maxfee = maxfee;
        this.stardate = stardate;
        this.enddate = enddate;
        this.orderid = orderid;
        this.isopen = isopen;
        this.isidle = isidle;
        this.idletype = idletype;
        this.logo = logo;
        this.logolist = logoList;
        this.memo = memo;
        this.monthprice = monthprice;
        this.seasonprice = seasonprice;
        this.halfyearprice = halfyearprice;
        this.yearprice = yearprice;
        this.opentime = opentime;
        this.endtime = endtime;
        this.opendaytime = opendaytime;
        this.enddaytime = enddaytime;
        this.addressid = addressid;
        this.carno = carno;
    }

    public String getStopid() {
        return stopid;
    }

    public void setStopid(String stopid) {
        this.stopid = stopid;
    }

    public String getStopname() {
        return stopname;
    }

    public void setStopname(String stopname) {
        this.stopname = stopname;
    }

    public String getHourfee() {
        return hourfee;
    }

    public void setHourfee(String hourfee) {
        this.hourfee = hourfee;
    }

    public String getMaxfee() {
        return maxfee;
    }

    public void setMaxfee(String maxfee) {
        this.maxfee = maxfee;
    }

    public String getStardate() {
        return stardate;
    }

    public void setStardate(String stardate) {
        this.stardate = stardate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public String getIsidle() {
        return isidle;
    }

    public void setIsidle(String isidle) {
        this.isidle = isidle;
    }

    public String getIdletype() {
        return idletype;
    }

    public void setIdletype(String idletype) {
        this.idletype = idletype;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns the stored list itself, not a copy, and may be null.
     */
    public ArrayList<BannerBean> getLogoList() {
        return logolist;
    }

    /**
     * Replaces the list reference; the previous list is no longer held by this bean.
     */
    public void setLogoList(ArrayList<BannerBean> logoList) {
        this.logolist = logoList;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMonthprice() {
        return monthprice;
    }

    public void setMonthprice(String monthprice) {
        this.monthprice = monthprice;
    }

    public String getSeasonprice() {
        return seasonprice;
    }

    public void setSeasonprice(String seasonprice) {
        this.seasonprice = seasonprice;
    }

    public String getHalfyearprice() {
        return halfyearprice;
    }

    public void setHalfyearprice(String halfyearprice) {
        this.halfyearprice = halfyearprice;
    }

    public String getYearprice() {
        return yearprice;
    }

    public void setYearprice(String yearprice) {
        this.yearprice = yearprice;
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

    public String getOpendaytime() {
        return opendaytime;
    }

    public void setOpendaytime(String opendaytime) {
        this.opendaytime = opendaytime;
    }

    public String getEnddaytime() {
        return enddaytime;
    }

    public void setEnddaytime(String enddaytime) {
        this.enddaytime = enddaytime;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }
}
