/*
 * Data holder for a logo string, exposed only through a getter.
 */
package com.alvatix.superstop.bean.bean;

public class BannerBean {
    private String logo;

    public String getLogo() {
        return logo;
    }
}
