/*
 * Read-only data holder for one comment: phone, content, comment time, logo and grade. All are
 * strings, with getters only and no setters or constructor.
 */
package com.alvatix.superstop.bean.bean;

public class CommentBean {
    private String phone;
    private String content;
    private String commenttime;
    private String logo;
    private String grade;

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }

    public String getCommenttime() {
        return commenttime;
    }

    public String getLogo() {
        return logo;
    }

    public String getGrade() {
        return grade;
    }
}
