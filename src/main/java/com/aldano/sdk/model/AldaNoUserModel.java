/*
 * Plain mutable record of user account data: ids and names, token strings, mobile, avatar, numeric
 * levels and counters, and flags. It only stores what its setters are given and prints most of it
 * in toString; unlike several other models in this package it is not Serializable.
 */
package com.aldano.sdk.model;

public class AldaNoUserModel  {


    private String uid;
    private String username;
    private String nickname;
    private String token;
    private String tokentime;
    private String actoken;
    private String mobile;
    /**
     * Unset booleans read false, ints and longs read 0 and strings read null, so a value of 0 or
     * false cannot be told apart from one never set.
     */
    private boolean mian_user;



    private boolean is_reg;
    private String headimage;
    private int safe_level;
    private int source;
    private int fcm;
    private int age;
    /**
     * online_time and bind_end_time are longs, set and returned without conversion or range
     * checks.
     */
    private long online_time;
    /**
     * The field is isHolidays but the accessors are isHolidays() and setHolidays(), so by
     * JavaBeans rules the property is named holidays; anything that maps by field name sees
     * isHolidays instead.
     */
    private boolean isHolidays;
    private long bind_end_time;

    public String getActoken() {
        return actoken;
    }

    public int getAge() {
        return age;
    }

    public long getBind_end_time() {
        return bind_end_time;
    }

    public int getFcm() {
        return fcm;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public long getOnline_time() {
        return online_time;
    }

    public int getSafe_level() {
        return safe_level;
    }

    public int getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public String getTokentime() {
        return tokentime;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public boolean isHolidays() {
        return isHolidays;
    }

    public boolean isIs_reg() {
        return is_reg;
    }

    public boolean isMian_user() {
        return mian_user;
    }

    public void setActoken(String actoken) {
        this.actoken = actoken;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBind_end_time(long bind_end_time) {
        this.bind_end_time = bind_end_time;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setHolidays(boolean holidays) {
        isHolidays = holidays;
    }

    public void setIs_reg(boolean is_reg) {
        this.is_reg = is_reg;
    }

    public void setMian_user(boolean mian_user) {
        this.mian_user = mian_user;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline_time(long online_time) {
        this.online_time = online_time;
    }

    public void setSafe_level(int safe_level) {
        this.safe_level = safe_level;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokentime(String tokentime) {
        this.tokentime = tokentime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints fields from uid to isHolidays, token and actoken included; mian_user, is_reg and
        // bind_end_time are not printed, so read those through their getters. A null string prints
        // as 'null' inside the quotes.
        return "AldaNoUserModel{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", token='" + token + '\'' +
                ", tokentime='" + tokentime + '\'' +
                ", actoken='" + actoken + '\'' +
                ", mobile='" + mobile + '\'' +
                ", headimage='" + headimage + '\'' +
                ", safe_level=" + safe_level +
                ", source=" + source +
                ", fcm=" + fcm +
                ", age=" + age +
                ", online_time=" + online_time +
                ", isHolidays=" + isHolidays +
                '}';
    }
}
