/*
 * Wraps one IUser component, fetched from ComponentFactory by init, and forwards the SDK's user
 * calls to it: login, logout, exit, float menu, account center, web view, FAQ, anti-addiction and
 * auth queries, data submission and sharing. Each method first checks the component; before init
 * runs, or if the factory gave null, the call does nothing and boolean queries return false. Only
 * the two showFloatMenu overloads switch to the main thread; every other call runs on the caller's
 * thread.
 */
package com.aldano.sdk.model;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.utils.ComponentFactory;
import com.aldano.sdk.utils.LogUtil;

public class AldaNoUser {

    private static AldaNoUser instance;
    private AldaNoUser(){}
    /**
     * Creates the shared instance on the first call and returns that same one on later calls.
     */
    public static AldaNoUser getInstance(){
        if(instance==null){
            instance=new AldaNoUser();
        }
        return instance;
    }
    /**
     * Stays null until init runs; every public method below tests it before use.
     */
    private IUser userComponent;

    public void init(){
        LogUtil.i("AldaNoUser   加载SDK用户模块");

        // The cast assumes the factory returns an IUser for TYPE_USER; any other object type fails
        // here with ClassCastException, while a null result leaves the wrapper inert.
        userComponent=(IUser)ComponentFactory.getInstance().initComponent(ComponentFactory.TYPE_USER);
    }

    /**
     * 是否支持账户中心
     * @return true or false
     */
    public boolean hasAccountCenter(){
        if(userComponent==null){
            return false;
        }
        // Support is asked for by method name as a plain string, as in the three checks below;
        // renaming showAccountCenter in IUser does not change this string.
        return userComponent.isSupportMethod("showAccountCenter");
    }

    /**
     * 是否支持注销
     * @return true or false
     */
    public boolean hasLogout(){
        if(userComponent==null){
            return false;
        }
        return userComponent.isSupportMethod("logout");
    }

    /**
     * 是否支持实名认证
     * @return true or false
     */
    public boolean hasUserAuth(){
        if(userComponent==null){
            return false;
        }
        return userComponent.isSupportMethod("userAuth");
    }

    /**
     * 是否支持查询实名认证状态
     * @return true or false
     */
    public boolean hasQueryUserAuthStatus(){
        if(userComponent==null){
            return false;
        }
        return userComponent.isSupportMethod("queryUserAuthStatus");
    }


    public void  loadingWebView(String url){
        if(userComponent==null){return;}
        userComponent.loadingWebView(url);
    }

    /**
     * 用户登录接口
     * @param technicalSupport 是否可以进行FAQ
     */
    public void login(boolean technicalSupport){
        // login, logout, exit and getMainActivityVisible log when the component is missing; the
        // other forwarders return silently.
        if(userComponent==null){
            LogUtil.i("AldaNoUser login  userComponent == null");
            return;
        }
        userComponent.login(technicalSupport);
    }
    /**
     * 显示帮助接口
     */
    public void aIHelpShowAllFAQSections(){
        if(userComponent==null){return;}
        userComponent.aIHelpShowAllFAQSections();
    }

    /**
     * 注销接口
     */
    public  void logout(){
        if(userComponent==null){
            LogUtil.i("AldaNoUser logout  userComponent == null");
            return;
        }
        userComponent.logout();
    }

    /**
     * 显示浮标菜单
     */
    public  void showFloatMenu(){
        if(userComponent==null){return;}
        // The null test runs on the caller's thread, but the field is read again inside run on the
        // main thread.
        AldaNoGameSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                userComponent.showFloatMenu();
            }
        });
    }
    /**
     * 显示浮标菜单
     */
    public  void showFloatMenu(final int posX,final int posY){
        if(userComponent==null){return;}
        AldaNoGameSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                userComponent.showFloatMenu(posX,posY);
            }
        });
    }
    /**
     * 隐藏浮标菜单
     */
    public  void hideFloatMenu(){
        if(userComponent==null){return;}
        // Called directly on the caller's thread, without the main-thread posting used by
        // showFloatMenu.
        userComponent.hideFloatMenu();
    }

    /**
     * 退出游戏接口
     */
    public  void exit(){
        if(userComponent==null){
            LogUtil.i("AldaNoUser exit  userComponent == null");
            return;
        }
        userComponent.exit();
    }

    /**
     * 查询主界面显示状态
     * @return  true or false
     */
    public  boolean  getMainActivityVisible(){

        if(userComponent==null){
            LogUtil.i("AldaNoUser getMainActivityVisible  userComponent == null");
            // A caller cannot tell a missing component apart from a component that answered false.
            return false;
        }
        return userComponent.getMainActivityVisible();
    }

    /**
     * 提交数据
     * @param njApiInfo 信息类型
     * @param userExtraData 角色信息
     */
    public  void submitExtraData(NJApiInfo njApiInfo, UserExtraData userExtraData){
        if(userComponent==null){return;}
        // Both arguments pass through unchecked; nulls reach the component as given.
        userComponent.submitExtraData(njApiInfo,userExtraData);
    }

    /**
     * 显示用户中心
     */
    public  void showAccountCenter(){
        if(userComponent==null){return;}
        userComponent.showAccountCenter();
    }
    /**
     * 查询用户是否已进行成年和绑定验证
     *
     * @param isnecessary 实名验证模式
     */
    public void queryAntiAddiction(boolean isnecessary) {
        if(userComponent==null){return;}
        userComponent.queryAntiAddiction(isnecessary);
    }

    /**
     * 用户身份验证
     *
     * @param authTypes
     * @param authBindListener
     */
    public void userAuth(int authTypes, AuthUser.IAuthBindListener authBindListener) {
        if(userComponent==null){return;}

        // The listener is handed to the component; if the component is missing the listener is
        // never called, so a caller waiting on it gets no reply.
        userComponent.userAuth(authTypes, authBindListener);
    }

    /**
     * 查询用户认证状态
     *
     * @param authTypes
     * @param authQueryListener
     */
    public void queryUserAuthStatus(int authTypes, AuthUser.IAuthQueryListener authQueryListener) {
        if(userComponent==null){return;}

        // As with userAuth, with no component authQueryListener receives nothing.
        userComponent.queryUserAuthStatus(authTypes, authQueryListener);
    }

    /**
     *分享接口(随时随地分享)
     * @param shareInfo 分享的内容
     */

    public void shareForType(NJShareInfo shareInfo){
        if(userComponent==null){return;}
        userComponent.shareForType(shareInfo);
    }
}
