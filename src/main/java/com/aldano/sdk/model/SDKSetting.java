/*
 * Serializable settings record: strings such as a notice URL, game name and check value, integer
 * switches, two long timestamps, a bind-phone flag and an Upgrade object. It holds no logic; each
 * field has a plain getter and setter, and the one boolean field has an is-prefixed getter.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

public class SDKSetting implements Serializable {
    private String seckey;
    private String notice_url;
    private String guard_stop_time;
    private boolean bind_phone;
    /**
     * timestamp and current_time are longs while guard_stop_time is a String; none is converted or
     * compared here.
     */
    private long timestamp;
    private long current_time;
    /**
     * Serialization includes update_info, so Upgrade must be serializable too or writing an
     * SDKSetting fails with NotSerializableException.
     */
    private Upgrade update_info;
    private String game_name;

    private String check;
    private int open_fcm;
    private int open_aps;
    private int style_aps;
    /**
     * An unset int reads 0, which by these two comments means auto-popup on and fast registration
     * on, so an instance never filled in enables both.
     */
    private int autoNotice;// 登录成功后是否自动弹出公告 (0弹出1不弹出)
    private int fastReg;// 是否开启快捷注册(0开启1不开启)
    private String qqservice;
    /**
     * open_fcm, open_aps, style_aps and force_fcm are raw ints passed through without checks.
     */
    private int force_fcm;



    public int getOpen_aps() {
        return open_aps;
    }

    public int getStyle_aps() {
        return style_aps;
    }

    /**
     * The raw int is returned; nothing here turns it into a boolean, and values other than 0 and 1
     * pass through.
     */
    public int getAutoNotice() {
        return autoNotice;
    }

    public String getCheck() {
        return check;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public int getFastReg() {
        return fastReg;
    }

    public int getForce_fcm() {
        return force_fcm;
    }

    public String getGame_name() {

        return game_name;
    }

    public String getGuard_stop_time() {
        return guard_stop_time;
    }


    public String getNotice_url() {
        return notice_url;
    }

    public int getOpen_fcm() {
        return open_fcm;
    }

    public String getQqservice() {
        return qqservice;
    }

    public String getSeckey() {
        return seckey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Upgrade getUpdate_info() {
        return update_info;
    }

    public boolean isBind_phone() {
        return bind_phone;
    }

    public void setAutoNotice(int autoNotice) {
        this.autoNotice = autoNotice;
    }

    public void setBind_phone(boolean bind_phone) {
        this.bind_phone = bind_phone;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public void setFastReg(int fastReg) {
        this.fastReg = fastReg;
    }

    public void setForce_fcm(int force_fcm) {
        this.force_fcm = force_fcm;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGuard_stop_time(String guard_stop_time) {
        this.guard_stop_time = guard_stop_time;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public void setOpen_aps(int open_aps) {
        this.open_aps = open_aps;
    }

    public void setOpen_fcm(int open_fcm) {
        this.open_fcm = open_fcm;
    }

    public void setQqservice(String qqservice) {
        this.qqservice = qqservice;
    }

    public void setSeckey(String seckey) {
        this.seckey = seckey;
    }

    public void setStyle_aps(int style_aps) {
        this.style_aps = style_aps;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpdate_info(Upgrade update_info) {
        this.update_info = update_info;
    }
}
