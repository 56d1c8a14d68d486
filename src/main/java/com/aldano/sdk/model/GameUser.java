/*
 * Serializable value object for one game role: role id, name and level, server id and name,
 * currency amount, vip level and guild name, all kept as strings. It is filled either through the
 * eight-argument constructor or field by field with setters, and toString prints all eight fields.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 游戏角色信息(通过登录接口返回或者接游戏传入的角色信息)
 */
public class GameUser implements Serializable {
    // 角色id
    private String roleID;
    // 角色名称/昵称
    private String roleName;
    // 角色等级
    private String roleLevel;
    // 区ID
    private String serverId;
    // 区服名称
    private String serverName;
    // 角色所拥有平台币数量
    private String moneyNum;
    // 角色vip等级
    private String vip;
    // 角色公会名
    private String partyRoleName;

    /**
     * Leaves every field null until the setters are called; toString then shows 'null' for each
     * unset field.
     */
    public GameUser() {
    }

    /**
     * 构造函数
     * @param roleID          角色的ID
     * @param roleName        角色的名称
     * @param roleLevel       角色的等级
     * @param serverId        游戏区服的ID
     * @param serverName      游戏区服的名称
     * @param moneyNum        角色所拥有平台币数量
     * @param vip             角色vip等级
     * @param partyRoleName   角色公会名
     */
    public GameUser(String roleID, String roleName, String roleLevel, String serverId,
                      String serverName, String moneyNum, String vip, String partyRoleName) {
        // Assigns the arguments in declared order. All eight are Strings, so swapped arguments
        // still compile: passing serverName where serverId is expected stores the name as the id
        // with no error.
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
        this.moneyNum = moneyNum;
        this.vip = vip;
        this.partyRoleName = partyRoleName;
    }

    /**
     *获取roleid
     * @return 角色的ID
     */
    public String getRoleID() {
        return roleID;
    }

    /**
     * 用于获取roleName
     * @return 角色的名称
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * Level, money and vip are strings, so no numeric parsing or range check happens here; "10"
     * and "ten" are both kept as given.
     */
    public String getRoleLevel() {
        return roleLevel;
    }
    /**
     *
     * @return 游戏区服的ID
     */
    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getVip() {
        return vip;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }


    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null', the same as the text
     * "null".
     */
    @Override
    public String toString() {
        return "GameUser{" +
                "roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", moneyNum='" + moneyNum + '\'' +
                ", vip='" + vip + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                '}';
    }
}
