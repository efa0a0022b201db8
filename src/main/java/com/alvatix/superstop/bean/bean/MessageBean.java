/*
 * Read-only holder for a message entry: notice id, title, creation time and read flag. All are
 * strings, so isread is text, not a boolean.
 */
package com.alvatix.superstop.bean.bean;

public class MessageBean {
    private String noticeid;
    private String title;
    private String createtime;
    private String isread;

    public String getNoticeid() {
        return noticeid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIsread() {
        return isread;
    }
}
