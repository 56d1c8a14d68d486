/*
 * Mutable, serializable and cloneable bag of string fields that callers fill before submitting
 * data: role and server identity, profession, power, money, vip, order amount, task, honor,
 * chapter, experience, guild, gender, step and friend list. Every value, numbers and timestamps
 * included, is stored as a String exactly as set. The class checks nothing: fields marked as not
 * empty and the defaults named in the field comments are not enforced, so an unset field stays
 * null. clone gives a copy that can be changed without touching the original, and toString prints
 * every field.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 用于提交各类数据所需要填充的参数对象
 * 注意：提交数据时请按照字段说明提供真实数据。
 */
public class UserExtraData implements Serializable,Cloneable {
    // $不可为空  提交角色数据,能达到干预玩家的效果
    private String dataType;
    // $不可为空 角色id
    private String roleID;
    // $不可为空 角色昵称
    private String roleName;
    // $不可为空 角色等级
    private String roleLevel;
    // $不可为空 区ID
    private String serverID;
    // $不可为空 游戏区服
    private String serverName;
    // 角色创建时间 时间格式:12位时间戳(精确到毫秒)
    private String roleCTime;
    // 当前区服职业Id ##默认为0
    private String professionID;
    // 当前区服职业名称 ##默认为空
    private String profession;
    // $不可为空 游戏4中针对payIndex字段需要传入角色的战斗力值
    private String power;
    // $不可为空 游戏币数量，为0时传‘-’或者0
    private String moneyNum;
    // 当前VIP等级 ##默认值为0
    private String vip;
    // 充值金额和道具id中使用，用作上报订单金额
    private String amount;
    // 创建和提交任务数据中使用，用于区分不同任务
    private String taskId;
    // 创建和提交任务数据中使用，主线任务：mainLine，支线任务：vice,章节任务：chapter
    private String taskName;
    // 任务完成状态 提交任务数据时使用  0:等待 1:完成
    private String taskStatus;
    // 称号Id，生成称号时使用，用于区分不同的称号
    private String honorId;
    // 称号名称 生成称号时使用，用于称谓
    private String honorName;
    // 提交闯关数据时中使用，当前关卡名称
    private String chapter;
    // 经验值 添加经验值数据时使用
    private String pointValue;
    // 游戏4中传玩家首次达到该等级的时间时间格式:12位时间戳(精确到毫秒)
    private String roleLevelIMTime;
    // 角色性别 0：女 1：男
    private String gender;
    // 公会ID ##默认值为0
    private String partyID;
    // 公会名称##默认值为空
    private String partyName;
    // $不可为空 游戏4中加入公会的时间时间格式:12位时间戳(精确到毫秒)
    private String partyRoleID;
    // $不可为空 游戏1中传玩家在公会的权限 【0成员|1管理员|2长老|3会长】
    private String partyRoleName;
    //进行步骤参数 游戏4使用
    private String procedure;
    //游戏好友列表 可选
    private String friendList;


    /**
     * Returns a shallow Object.clone copy. Since every field is an immutable String, a setter
     * called on the copy leaves the original unchanged; the result must be cast back to
     * UserExtraData.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The class implements Cloneable, so Object.clone does not throw here, but callers must
        // still handle the declared CloneNotSupportedException.
        return super.clone();
    }

    public String getAmount() {
        return amount;
    }

    public String getChapter() {
        return chapter;
    }

    /**
     * Returns null until setDataType is called; no default is supplied.
     */
    public String getDataType() {
        return dataType;
    }

    public String getFriendList() {
        return friendList;
    }

    public String getGender() {
        return gender;
    }

    public String getHonorId() {
        return honorId;
    }

    public String getHonorName() {
        return honorName;
    }

    /**
     * Returned as set: a zero amount stays "-" or "0", whichever the caller chose, so readers must
     * accept both.
     */
    public String getMoneyNum() {
        return moneyNum;
    }

    public String getPartyID() {
        return partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleID() {
        return partyRoleID;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getPointValue() {
        return pointValue;
    }

    public String getPower() {
        return power;
    }

    public String getProcedure() {
        return procedure;
    }

    public String getProfession() {
        return profession;
    }

    /**
     * The field comment names 0 as default, but an unset professionID returns null, not "0"; the
     * same holds for vip and partyID.
     */
    public String getProfessionID() {
        return professionID;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleLevelIMTime() {
        return roleLevelIMTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Returns the string as set; "0" and "1" are the documented states, and any other text, or
     * null, is passed through.
     */
    public String getTaskStatus() {
        return taskStatus;
    }

    public String getVip() {
        return vip;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /**
     * No null or empty check: setDataType(null) is accepted even though the field is marked as not
     * empty.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * friendList is a single String; any list format inside it is up to the caller.
     */
    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHonorId(String honorId) {
        this.honorId = honorId;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleID(String partyRoleID) {
        this.partyRoleID = partyRoleID;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    /**
     * power is text too; a value like 12345 is stored as "12345" and never parsed here.
     */
    public void setPower(String power) {
        this.power = power;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    /**
     * A numeric timestamp must be turned into text by the caller, for example with String.valueOf;
     * no format or length check is made.
     */
    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelIMTime(String roleLevelIMTime) {
        this.roleLevelIMTime = roleLevelIMTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * Setting vip to "3" and then cloning gives two objects that both read "3"; a later setVip on
     * one leaves the other unchanged.
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Prints all fields in declaration order, each in single quotes; a field never set shows
        // as 'null', e.g. vip='null' on a fresh instance.
        return "UserExtraData{" +
                "dataType='" + dataType + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleCTime='" + roleCTime + '\'' +
                ", professionID='" + professionID + '\'' +
                ", profession='" + profession + '\'' +
                ", power='" + power + '\'' +
                ", moneyNum='" + moneyNum + '\'' +
                ", vip='" + vip + '\'' +
                ", amount='" + amount + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", honorId='" + honorId + '\'' +
                ", honorName='" + honorName + '\'' +
                ", chapter='" + chapter + '\'' +
                ", pointValue='" + pointValue + '\'' +
                ", roleLevelIMTime='" + roleLevelIMTime + '\'' +
                ", gender='" + gender + '\'' +
                ", partyID='" + partyID + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyRoleID='" + partyRoleID + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", procedure='" + procedure + '\'' +
                ", friendList='" + friendList + '\'' +
                '}';
    }
}
