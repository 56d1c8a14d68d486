/*
 * Serializable holder for account-center configuration: game online info, a notice, a list of
 * center items, a list of service-center entries and two boolean flags. It has no logic; each
 * setter stores the reference it receives and each getter returns that same reference, so a caller
 * that changes a returned list changes the list held here.
 */
package com.aldano.sdk.model;

import java.io.Serializable;
import java.util.List;

public class AccountCenterConfigData implements Serializable {

    private NJGameOnLineInfo gameOnLineInfo;
    private List<AccountCenterItemBean> centerArray;
    private NoticeInfo notice;
    /**
     * Serializing an instance also serializes these four object fields and the list contents, so
     * their types must be serializable too or writing fails with NotSerializableException.
     */
    private List<AccountCenterServiceConfig> serviceCenter;

    private boolean question_switch;


    private boolean main_user;

    public List<AccountCenterItemBean> getCenterArray() {
        return centerArray;
    }

    public NJGameOnLineInfo getGameOnLineInfo() {
        return gameOnLineInfo;
    }

    public NoticeInfo getNotice() {
        return notice;
    }

    public List<AccountCenterServiceConfig> getServiceCenter() {
        return serviceCenter;
    }

    public boolean isMain_user() {
        return main_user;
    }

    public boolean isQuestion_switch() {
        return question_switch;
    }

    public void setCenterArray(List<AccountCenterItemBean> centerArray) {
        this.centerArray = centerArray;
    }

    public void setGameOnLineInfo(NJGameOnLineInfo gameOnLineInfo) {
        this.gameOnLineInfo = gameOnLineInfo;
    }

    public void setMain_user(boolean main_user) {
        this.main_user = main_user;
    }

    public void setNotice(NoticeInfo notice) {
        this.notice = notice;
    }

    public void setQuestion_switch(boolean question_switch) {
        this.question_switch = question_switch;
    }

    public void setServiceCenter(List<AccountCenterServiceConfig> serviceCenter) {
        this.serviceCenter = serviceCenter;
    }
}
