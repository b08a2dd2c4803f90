/*
 * Carries one evaluation, a score plus optional label and comment text, and is serializable so it
 * can be passed as a whole.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;

/*
 * 评论实体类
 * */
public class UserEvaluate implements Serializable {

    private int score;
    private String lable;
    private String comment;

    /**
     * The only constructor requires a score; label and comment stay null until set.
     */
    public UserEvaluate(int score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public String getLable() {
        return lable;
    }

    public int getScore() {
        return score;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
