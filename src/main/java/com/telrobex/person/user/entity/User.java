/*
 * Holds one user's account, contact, identity, authentication, points, wallet and lock data as a
 * plain serializable bean with getter and setter pairs. The only logic is in getEmail, which
 * normalizes the stored address each time it is read, so a value given to setEmail can change
 * after the first read. No setter checks its input; ints default to 0, booleans to false and
 * references to null until set.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Fixed serial version so serialized User data stays readable while the class shape stays
     * compatible; changing it makes earlier serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 588478700381076358L;
    private String id;
    private String username;
    private String lrAccount;// 联动id
    private String secret;
    private String phone;//电话
    private String areaCode;
    private String email;//邮箱
    private String name;//姓名
    private String card;//证件号码
    private int sex;//性别
    private String payPassword;//支付密码
    private String image;//头像
    /**
     * Authentication states are kept as raw ints; this class defines no meaning for any value.
     */
    private int usersAuth;//用户认证状态
    private int enterpriseAuthState;//企业认证状态
    private int point;//积分
    private int type;//用户类型
    /**
     * balance and amount are separate doubles with no link between them here; setting one never
     * updates the other.
     */
    private double balance;//钱包余额
    private double amount;//余额
    private boolean islocked;//账号锁定
    private boolean isMonthly;//是否是月结用户
    /**
     * Kept as a String, not a boolean, so it can also be null when never set.
     */
    private String isPerfectData;

    public double getAmount() {
        return amount;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public double getBalance() {
        return balance;
    }

    public String getCard() {
        return card;
    }

    public String getEmail() {
        if (email != null) {
            email = email.trim();
        }
        // Checked after trimming so a whitespace-only address also ends as null; a null email
        // skips the trim, fails this check and stays null.
        if ("".equals(email)) {
            email = null;
        }
        return email;
    }

    public int getEnterpriseAuthState() {
        return enterpriseAuthState;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsPerfectData() {
        return isPerfectData;
    }

    public String getLrAccount() {
        return lrAccount;
    }

    public String getName() {
        return name;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getPhone() {
        return phone;
    }

    public int getPoint() {
        return point;
    }

    public String getSecret() {
        return secret;
    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public int getUsersAuth() {
        return usersAuth;
    }

    /**
     * Boolean getters add the is prefix to the field names as written, which gives isIsMonthly and
     * isIslocked; renaming them changes the JavaBean property names.
     */
    public boolean isIsMonthly() {
        return isMonthly;
    }

    public boolean isIslocked() {
        return islocked;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCard(String card) {
        this.card = card;
    }

    /**
     * Stores the address as given; trimming and blank-to-null only happen when getEmail is called.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnterpriseAuthState(int enterpriseAuthState) {
        this.enterpriseAuthState = enterpriseAuthState;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsMonthly(boolean isMonthly) {
        this.isMonthly = isMonthly;
    }

    public void setIsPerfectData(String isPerfectData) {
        this.isPerfectData = isPerfectData;
    }

    public void setIslocked(boolean islocked) {
        this.islocked = islocked;
    }

    public void setLrAccount(String lrAccount) {
        this.lrAccount = lrAccount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsersAuth(int usersAuth) {
        this.usersAuth = usersAuth;
    }
}
