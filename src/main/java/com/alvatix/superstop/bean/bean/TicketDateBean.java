/*
 * Holder that pairs a date id with its display title, both strings.
 */
package com.alvatix.superstop.bean.bean;

public class TicketDateBean {
    private String dateid;
    private String title;

    public String getDateid() {
        return dateid;
    }

    public String getTitle() {
        return title;
    }
}
