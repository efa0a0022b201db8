/*
 * Holder that pairs a village id with its name, both strings with getters only.
 */
package com.alvatix.superstop.bean.bean;

public class VillageBean {
    private String villageid;
    private String villagename;

    public String getVillageid() {
        return villageid;
    }

    public String getVillagename() {
        return villagename;
    }
}
