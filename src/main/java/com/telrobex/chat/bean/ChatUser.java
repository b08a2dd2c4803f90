/*
 * Mutable profile of a chat participant: only username is given at construction, and every other
 * field stays null, or 0 for sex, until set.
 */
package com.telrobex.chat.bean;

import java.io.Serializable;

/**
 * One side of a chat; userType "1" is a driver, "2" a user. Passed between screens as an extra.
 */
public class ChatUser implements Serializable {

    /**
     * IM identifier of the user. The chat screen compares it with incoming senders and keys
     * history and read marks with it, so it must be set before a chat opens.
     */
    private String id;
    private String username;
    private String avatar;
    private String areaCode;
    private String phone;
    private String email;
    private int sex;
    /**
     * Kept as a String, so type codes are compared as text, not as numbers.
     */
    private String userType;

    public ChatUser(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
