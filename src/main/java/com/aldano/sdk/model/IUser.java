package com.aldano.sdk.model;

import com.aldano.sdk.common.AuthUser;

/**
 * AldaNoUser forwards each call here. It checks support by passing method names such as "logout"
 * and "userAuth" to isSupportMethod as strings, so renaming a method here breaks those checks.
 */
public interface IUser extends IBaseModel {
    public void aIHelpShowAllFAQSections();
    public void login(boolean technicalSupport);

    public void logout();
    public void showFloatMenu();
    /**
     * AldaNoUser posts both showFloatMenu overloads to the main thread, but calls hideFloatMenu
     * directly.
     */
    public void showFloatMenu(int x,int y);
    public void hideFloatMenu();
    public boolean getMainActivityVisible();
    public void exit();
    public void submitExtraData(NJApiInfo njApiInfo, UserExtraData userExtraData);

    /**
     *显示用户中心
     */
    public void showAccountCenter();

    /**
     *显示活动
     */
    public void showActive();

    /**
     * 显示公告
     */
    public void showNotice();

    public void loadingWebView(String url);

    /**
     * 查询用户是否已进行成年和绑定验证
     *
     * @param isnecessary 实名验证模式
     */
    public void queryAntiAddiction(boolean isnecessary);

    /**
     * 用户身份验证
     *
     * @param authTypes
     * @param authBindListener
     */
    public void userAuth(int authTypes, final AuthUser.IAuthBindListener authBindListener);

    /**
     * 查询用户认证状态
     *
     * @param authTypes
     * @param authQueryListener
     */
    public void queryUserAuthStatus(int authTypes, final AuthUser.IAuthQueryListener authQueryListener);

    public void shareForType(NJShareInfo shareInfo);
}
