/*
 * Read-only holder for one parking search result. Every field is a string, exposed by a getter,
 * with no setters or constructor.
 */
package com.alvatix.superstop.bean.bean;

public class SearchBean {
    private String stopid;
    private String stopname;
    private String hourfee;
    private String maxfee;
    private String distance;
    private String overstop;
    private String activity;
    private String logo;
    /**
     * ispersonal is a string rather than a boolean, so checks must compare its text.
     */
    private String ispersonal;
    /**
     * Latitude and longitude are kept as strings and must be parsed before any numeric use.
     */
    private String latitude;
    private String longitude;
    private String address;

    public String getStopid() {
        return stopid;
    }

    public String getStopname() {
        return stopname;
    }

    public String getHourfee() {
        return hourfee;
    }

    public String getMaxfee() {
        return maxfee;
    }

    public String getDistance() {
        return distance;
    }

    public String getOverstop() {
        return overstop;
    }

    public String getActivity() {
        return activity;
    }

    public String getLogo() {
        return logo;
    }

    public String getIspersonal() {
        return ispersonal;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
