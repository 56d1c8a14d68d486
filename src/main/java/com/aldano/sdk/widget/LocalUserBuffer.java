/*
 * Keeps the device's saved accounts and the SDK flags. A lazily created singleton loads the
 * account list from SharedPreferences, keeps it in memory ordered most recent first, and writes
 * the whole list back as a JSON array after every add or delete. getUserInfo treats element 0 as
 * the current user. The login, cancel-login and active flags live only in memory, while the
 * auto-login, privacy, dialog and permission flags are read and written straight through
 * SharedPreferences.
 */
package com.aldano.sdk.widget;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoSharedPUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalUserBuffer {

    private static LocalUserBuffer localUserBuffer;
    private static final String NJ_AUTOLOGIN = "aldano_autoLogin";
    private static final String ISSUREPRIVATE = "aldano_issureprivate";
    private static final String NJ_USERLIST = "aldano_userInfoList";
    private static final String ISDialog = "aldano_isDialog";
    private static final String ISPERMISSION = "aldano_isPermission";
    /**
     * Index 0 is the current user, and saveUserInfo moves a re-saved account to the front.
     */
    private List<AldaNoUserModel> userModelList = new ArrayList<>();  //当前内存中用户信息列表，通常为手机本地所有可用用户信息列表
    /**
     * These three flags are not persisted and are false again after the process restarts.
     */
    private boolean hasLogin = false;
    private boolean cancleLogin = false;
    private boolean isActive = false;

    private LocalUserBuffer() {
        // The field initializer has already set an empty list, which getUserList returns unchanged
        // when nothing is stored.
        userModelList = getUserList();
    }

    /**
     * 获取本地存储的值
     */
    public static String getBuffer(String key) {
        return AldaNoSharedPUtils.getString(AldaNoGameSDK.getInstance().getContext(), key, "");
    }

    /**
     * 获取用户信息管理对象实例
     */
    public static LocalUserBuffer getInstance() {
        // The instance is created on first use. Later calls return the same object with its
        // in-memory list.
        if (localUserBuffer == null) {
            localUserBuffer = new LocalUserBuffer();
        }
        return localUserBuffer;
    }

    /**
     * 存储用户信息列表到本地
     */
    private void saveUserList() {
        // An empty list is stored as "", which getUserList reads as nothing stored.
        if (userModelList != null && userModelList.size() > 0) {
            AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getApplication(), NJ_USERLIST, new Gson().toJson(userModelList));
        } else {
            AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getApplication(), NJ_USERLIST, "");
        }

    }

    /**
     * 存储本地信息
     */
    public static void setBuffer(String key, String value) {
        AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getContext(), key, value);
    }

    /**
     * 删除某用户信息
     */
    public void delUserInfo(AldaNoUserModel loginUser) {
        if (loginUser == null || TextUtils.isEmpty(loginUser.getUid())) {
            return;
        }

        if (userModelList == null || userModelList.size() == 0) {
            return;
        }

        for (AldaNoUserModel aldaNoUserModel : userModelList) {
            if (TextUtils.equals(aldaNoUserModel.getUid(), loginUser.getUid())) {
                // The break is required: removing inside a for-each and then continuing would
                // throw ConcurrentModificationException. Only the first account with that uid is
                // removed.
                userModelList.remove(aldaNoUserModel);
                break;
            }
        }

        saveUserList();
    }

    /**
     * 获取活动状态标记
     */
    public boolean getActive() {
        return isActive;
    }

    /**
     * 获取取消登录标记
     */
    public boolean getCancleLogin() {
        return cancleLogin;
    }

    /**
     * 获取权限弹框设置
     */
    public boolean getISDialog() {
        return AldaNoSharedPUtils.getBoolean(AldaNoGameSDK.getInstance().getApplication(), ISDialog,false);
    }

    /**
     * 获取登录状态
     */
    public boolean getLoginStatus() {
        return hasLogin;
    }

    /**
     * 获取权限设置
     */
    public boolean getPermissionAction() {
        return AldaNoSharedPUtils.getBoolean(AldaNoGameSDK.getInstance().getApplication(), ISPERMISSION,false);
    }

    /**
     * 获取隐私协议确认
     */
    public boolean getSurePrivate() {
        return AldaNoSharedPUtils.getBoolean(AldaNoGameSDK.getInstance().getApplication(), ISSUREPRIVATE,false);
    }

    /**
     * 获取用户信息
     */
    public AldaNoUserModel getUserInfo() {
        // An empty in-memory list triggers a reload from storage, so accounts saved in an earlier
        // session show up.
        if( userModelList==null || userModelList.size()==0 ){
            userModelList = new ArrayList<>();
            userModelList =  getUserList();
        }
        if (userModelList == null || userModelList.size() <= 0) {
            // This never returns null. With no accounts, callers get a fresh empty model whose
            // fields are unset.
            return new AldaNoUserModel();
        } else {
            return userModelList.get(0);
        }
    }

    /**
     * 获取用户列表信息
     */
    public List<AldaNoUserModel> getUserList(){
            String userListJson = AldaNoSharedPUtils.getString(AldaNoGameSDK.getInstance().getApplication(), NJ_USERLIST, null);

            // When nothing is stored, this returns the current in-memory list object itself, not a
            // copy.
            if (TextUtils.isEmpty(userListJson)) {
                return userModelList;
            }
             LogUtil.e("AldaNoGameSDK.....strJson loaded");
             // Stored text that is not a JSON array makes the parser throw, and nothing here
             // catches it.
             JsonArray jsonArray = new JsonParser().parse(userListJson).getAsJsonArray();
            Gson gson = new Gson();

            List<AldaNoUserModel>userlist = new ArrayList<>();
            for(JsonElement user : jsonArray){
                AldaNoUserModel bean = gson.fromJson(user , AldaNoUserModel.class);
                userlist.add(bean);
            }

            return userlist;
    }

    /**
     * 是否自动登录
     */
    public boolean hasAutoLogin() {
        // Auto-login defaults to true when it was never set. The other stored flags default to
        // false.
        return AldaNoSharedPUtils.getBoolean(AldaNoGameSDK.getInstance().getApplication(), NJ_AUTOLOGIN,true);
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(AldaNoUserModel loginUser) {
        if (loginUser == null || TextUtils.isEmpty(loginUser.getUid())) {
            return;
        }
        // For the first account, the list is recreated and saved with only this user.
        if (userModelList == null || userModelList.size() == 0) {
            userModelList = new ArrayList<>();
            userModelList.add(loginUser);
            saveUserList();
            return;
        }
        for (AldaNoUserModel aldaNoUserModel : userModelList) {
            if (TextUtils.equals(aldaNoUserModel.getUid(), loginUser.getUid())) {
                userModelList.remove(aldaNoUserModel);
                break;
            }
        }

        // Example: with [B, A] stored, saving A removes A and then inserts it first, giving [A, B]
        // before the save.
        userModelList.add(0, loginUser);
        saveUserList();
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * 设置自动登录
     */
    public void setAutoLogin(boolean autologin) {
        AldaNoSharedPUtils.putBoolean(AldaNoGameSDK.getInstance().getApplication(), NJ_AUTOLOGIN, autologin);
    }

    /**
     * 设置取消登录标记
     */
    public void setCancleLogin(boolean cancelLogin) {
        cancleLogin = cancelLogin;
    }


    /**
     * 设置权限对话框显示
     */
    public void setISDialog(boolean isDialog) {
        AldaNoSharedPUtils.putBoolean(AldaNoGameSDK.getInstance().getApplication(), ISDialog,isDialog);
    }

    /**
     * 设置登录状态
     */
    public void setLoginStatus(boolean login) {
        hasLogin = login;
    }

    /**
     * 设置权限设置
     */
    public void setPermissionAction(boolean isPermission) {
        AldaNoSharedPUtils.putBoolean(AldaNoGameSDK.getInstance().getApplication(), ISPERMISSION,isPermission);
    }

    /**
     * 设置隐私协议确认
     */
    public void setSurePrivate(boolean surePrivate) {
        AldaNoSharedPUtils.putBoolean(AldaNoGameSDK.getInstance().getApplication(), ISSUREPRIVATE,surePrivate);
    }
}
