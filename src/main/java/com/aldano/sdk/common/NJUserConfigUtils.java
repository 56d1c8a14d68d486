/*
 * Caches the account-center configuration and runs account-related network flows such as order
 * lists, questionnaires, activity pop-ups and the notice. The config passes along a chain:
 * getUserCenterConfig parses the server reply, and setAccountCenterConfigData copies holiday,
 * main-user and online-time values into the cached user and calls noticeSwitch. noticeSwitch's
 * response stores the config in the shared field, and when the switch is on gotoShowNotice opens
 * the notice dialog on the UI thread. The other flows read the cached user from LocalUserBuffer,
 * post through NJHttpUtil, and then show dialogs or report through callbacks. gotoShowActive and
 * setAccountCenterConfigData read the cached user without a null check, so they need a logged-in
 * user.
 */
package com.aldano.sdk.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldano.sdk.IAldaNoSDKCallBack;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.dialog.AldaNoActiveDialog;
import com.aldano.sdk.dialog.AldaNoNoticeDialog;
import com.aldano.sdk.dialog.AldaNoWebDialog;
import com.aldano.sdk.http.NJHttpCallback;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.AccountCenterConfigData;
import com.aldano.sdk.model.ActiveInfo;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.OrdersData;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.MD5;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.utils.AldaNoSharedPUtils;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is reached through getInstance, and the config field is its only instance
 * state.
 */
public class NJUserConfigUtils {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NJUserConfigUtils userConfigInstance = null;

    /**
     * Starts as a default AccountCenterConfigData and is replaced only inside noticeSwitch's
     * onSuccess handler, so getAccountCenterConfigData returns the default until a notice-switch
     * response arrives.
     */
    private AccountCenterConfigData accountCenterConfigData = new AccountCenterConfigData();

    public static NJUserConfigUtils getInstance() {
        if (userConfigInstance == null) {
            userConfigInstance = new NJUserConfigUtils();
        }
        return userConfigInstance;
    }

    /**
     * Signs the map in place: the lower-cased MD5 of the sorted string is stored under sign, and
     * the same map is returned. An earlier sign entry would itself be signed and then overwritten,
     * so sign each map once. Example: {uid=5, os=1} hashes os=1&uid=5 followed directly by the
     * nj_syskey value.
     */
    public static Map<String, Object> sortMD5Sign(Map map) {
        String str = sortMapForStr(map);
        LogUtil.i("待签名串：" + str);

        String sign = MD5.md5(str).toLowerCase();

        LogUtil.i("签名 sign：" + sign);

        map.put("sign", sign);

        return map;
    }


    /**
     * Sorts entries by key with String.compareTo, which is case-sensitive, so Z sorts before a. It
     * joins them as key=value pairs separated by &, and appends the nj_syskey value from the SDK
     * params with no separator. Returns null for a null or empty map.
     */
    public static String sortMapForStr(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, Object> sortedMap = new TreeMap<String, Object>(
                new Comparator<String>() {
                    public int compare(String key1, String key2) {
                        return key1.compareTo(key2);
                    }
                });

        sortedMap.putAll(map);

        Set<Map.Entry<String, Object>> entrys = sortedMap.entrySet();
        StringBuilder builder = new StringBuilder();

        Map.Entry<String, Object> entry = null;
        for (Iterator<Map.Entry<String, Object>> it = entrys.iterator(); it
                .hasNext(); ) {
            entry = it.next();
            String key = entry.getKey();
            Object value = entry.getValue();

            // Empty keys are left out; values go through StringBuilder.append(Object), so a null
            // value is written as the text null.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append("&");
        }
        // Removes the trailing & left by the loop before the key is appended.
        builder.deleteCharAt(builder.length() - 1);
        builder.append(AldaNoGameSDK.getInstance().getSdkParams().getString("nj_syskey"));
        LogUtil.d("signStr:" + builder.toString());

        return builder.toString();
    }


    public AccountCenterConfigData getAccountCenterConfigData() {
        return accountCenterConfigData;
    }

    /**
     * Only an HTTP 200 reply with a non-empty body is parsed; failures are ignored, so the cached
     * config stays as it was.
     */
    public void getUserCenterConfig() {
        LogUtil.i("获取个人中心配置信息");
        NJConfigNetUtils.initUserCenter(new NJHttpCallback() {
            @Override
            public void success(int code, String result) {
                if (code == 200 && !TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    // A parsed object goes through setAccountCenterConfigData, which updates the
                    // cached user and starts the notice-switch request.
                    AccountCenterConfigData accountCenterConfigData = gson.fromJson(result, AccountCenterConfigData.class);
                    if (accountCenterConfigData != null) {
                        setAccountCenterConfigData(accountCenterConfigData);
                    }
                }
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    /**
     * Parameters are added only when a user is cached, os is always 1, and the map is signed
     * before posting.
     */
    public void gotoOrderList(final IAldaNoSDKCallBack targetCallBack) {
        final AldaNoUserModel aldaNoUserModel = LocalUserBuffer.getInstance().getUserInfo();
        final Map<String, Object> parms = new HashMap<>();
        if (null != aldaNoUserModel) {
            parms.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
            parms.put("timestamp", System.currentTimeMillis());
            parms.put("uid", aldaNoUserModel.getUid());
            parms.put("os", 1);
        }

        NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_ORDERS_LIST, sortMD5Sign(parms), new NJHttpRequestCallback() {
            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                LogUtil.i("gotoOrderList  onFail:  code=" + code + "  ; message= " + message);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.i("gotoOrderList  onSuccess: " + result);
                if (result != null && !result.equals("")) {
                    Gson gson = new Gson();
                    OrdersData orders = gson.fromJson(result, OrdersData.class);
                    // The callback gets the raw JSON and fires only for a non-empty order list; an
                    // empty list, an empty body or a failed request produces no callback at all.
                    if (orders != null && orders.getOrders().size() > 0) {
                        targetCallBack.onOrdersResult(result);
                    }
                }
            }
        });
    }

    /**
     * Unlike gotoOrderList this request is not signed; the role fields are read from data only
     * when a user is cached.
     */
    public void gotoQuestion(UserExtraData data) {

        final AldaNoUserModel aldaNoUserModel = LocalUserBuffer.getInstance().getUserInfo();
        final Map<String, Object> parms = new HashMap<>();
        if (null != aldaNoUserModel) {
            parms.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
            parms.put("acToken", aldaNoUserModel.getActoken());
            parms.put("uid", aldaNoUserModel.getUid());
            parms.put("roleId", data.getRoleID());
            parms.put("roleLevel", data.getRoleLevel());
            parms.put("power", data.getPower());
            parms.put("amount", data.getAmount());
            parms.put("chapter", data.getChapter());
            parms.put("serverId", data.getServerID());
            parms.put("timestamp", System.currentTimeMillis());
        }

        NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_GET_QUESTION, parms, new NJHttpRequestCallback() {
            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                LogUtil.i("gotoQuestion  onFail:  code=" + code + "  ; message= " + message);
                // Failures reach the proxy target callback as false with the server message.
                ProxyCallbackHandler.getInstance().getTargetCallBack().onQuestionResult(false, message);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.i("gotoQuestion  onSuccess: " + result);
                if (result != null && !result.equals("")) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        // getString throws when redirect_url is missing, which lands in the catch
                        // and reports a parse error; otherwise the URL opens in the web dialog,
                        // and an empty body reports nothing.
                        String redirect_url = jsonObject.getString("redirect_url");
                        if (null != redirect_url) {
                            AldaNoWebDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(), redirect_url, "问卷调查");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProxyCallbackHandler.getInstance().getTargetCallBack().onQuestionResult(false, "数据解析异常");
                    }
                }
            }
        });
    }


    /**
     * The cached user must be non-null because its token is read first; the other fields are sent
     * only when UserExtraData is present.
     */
    public void gotoShowActive() {

        AldaNoUserModel aldaNoUserModel = LocalUserBuffer.getInstance().getUserInfo();
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", aldaNoUserModel.getToken());
        UserExtraData userExtraData = AldaNoGameSDK.getInstance().getUserExtraData();
        if (null != userExtraData) {
            parms.put("server_id", userExtraData.getServerID());
            parms.put("tokentime", aldaNoUserModel.getTokentime());
            parms.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
            // One timestamp feeds both timestamp and authkey, so the two values agree.
            long time = System.currentTimeMillis();
            parms.put("timestamp", time);
            parms.put("authkey", CommonUtils.getInitEncryptKey("" + time));
            parms.put("mid", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId());
            parms.put("uid", aldaNoUserModel.getUid());
            parms.put("os", 1);
        }


        NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_NOTICE_ACTIVE, parms, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess: " + result);

                Gson gson = new Gson();
                ActiveInfo activeInfo = gson.fromJson(result, ActiveInfo.class);
                // Continues only with a context and a non-empty active_url.
                if (AldaNoGameSDK.getInstance().getContext() != null && activeInfo != null && !TextUtils.isEmpty(activeInfo.getActive_url())) {
                    // Both keys come from the current date in the device's default time zone, so a
                    // new day reads fresh keys that fall back to their defaults.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String dateStr = format.format(new Date());
                    String activeBigKey = "big_" + dateStr;
                    String activeSmallKey = "small_" + dateStr;

                    // disPop is read from the big_ key (default false) and popNum from the small_
                    // key (default 0); this method only reads them and never writes them.
                    boolean disPop = AldaNoSharedPUtils.getBoolean(AldaNoGameSDK.getInstance().getContext(), activeBigKey, false);
                    LogUtil.i("disPop: " + disPop);
                    int popNum = AldaNoSharedPUtils.getInt(AldaNoGameSDK.getInstance().getContext(), activeSmallKey, 0);
                    LogUtil.i("popNum: " + popNum);

                    // Neither pop-up requested, so nothing is shown.
                    if (!activeInfo.isIs_big_req() && !activeInfo.isIs_small_req()) {
                        return;
                    }

                    // Both requested: skipped only when disPop is set and popNum has reached
                    // active_number. With active_number 3, disPop true and popNum 1 gives
                    // istodaypop=1&issmallpop=1, and disPop false with popNum 3 still shows, with
                    // istodaypop=0&issmallpop=0.
                    if (activeInfo.isIs_big_req() && activeInfo.isIs_small_req()) {
                        if (disPop && popNum >= activeInfo.getActive_number()) {
                            return;
                        }

                        // The flags are joined with & and no ? is added, so they extend a query
                        // string already present in active_url.
                        AldaNoActiveDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(), activeInfo.getActive_url() + "&istodaypop=" + (disPop ? 1 : 0) + "&issmallpop=" + (popNum < activeInfo.getActive_number() ? 1 : 0));
                    } else if (activeInfo.isIs_big_req() && !activeInfo.isIs_small_req()) {
                        // Big only: skipped once disPop is set; otherwise istodaypop is 0 and
                        // issmallpop is always 0.
                        if (disPop) {
                            return;
                        }
                        AldaNoActiveDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(), activeInfo.getActive_url() + "&istodaypop=" + (disPop ? 1 : 0) + "&issmallpop=" + 0);
                    } else if (!activeInfo.isIs_big_req() && activeInfo.isIs_small_req()) {
                        // Small only: skipped once popNum reaches active_number; otherwise both
                        // flags are 1, because popNum is below the limit here.
                        if (popNum >= activeInfo.getActive_number()) {
                            return;
                        }
                        AldaNoActiveDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(), activeInfo.getActive_url() + "&istodaypop=" + 1 + "&issmallpop=" + (popNum < activeInfo.getActive_number() ? 1 : 0));
                    }
                }
            }
        });
    }


    /**
     * Posts to the UI thread and opens the notice dialog with the notice URL from the global SDK
     * setting; without a context or a non-empty URL nothing is shown.
     */
    public void gotoShowNotice() {
        if (AldaNoGameSDK.getInstance().getContext() != null) {
            AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    SDKSetting sdkSetting = SDKConfigManger.getInstance().getGlobalSDKSetting();

                    LogUtil.i("gotoShowNotice: " + sdkSetting);
                    // The context is checked again because it may have changed between posting the
                    // runnable and running it.
                    if (AldaNoGameSDK.getInstance().getContext() == null || sdkSetting == null) {
                        return;
                    }

                    String noticeUrl = sdkSetting.getNotice_url();
                    LogUtil.i("gotoShowNotice: " + noticeUrl);

                    if (noticeUrl != null && !noticeUrl.isEmpty()) {
                        AldaNoNoticeDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(), noticeUrl);
                    }
                }
            });
        }
    }


    /***
     * 公告开关
     * @param accountCenterConfigData
     */
    public void noticeSwitch(final AccountCenterConfigData accountCenterConfigData) {

        // Posts an empty, unsigned parameter map.
        Map<String, Object> parms = new HashMap<>();
        NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_NOTICE_SWITCH, parms, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(" onSuccess: " + result);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    LogUtil.i(" 开关: " + status);
                    // status is parsed as an integer: 1 stores the config and then opens the
                    // notice, and any other value only stores it.
                    if (Integer.valueOf(status).equals(1)) {//    开
                        NJUserConfigUtils.this.accountCenterConfigData = accountCenterConfigData;
                        gotoShowNotice();
                    } else {//   关
                        NJUserConfigUtils.this.accountCenterConfigData = accountCenterConfigData;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Even an unparseable reply stores the config, so only a request that fails
                    // outright leaves the old value in place.
                    NJUserConfigUtils.this.accountCenterConfigData = accountCenterConfigData;
                }
            }
        });
    }


    /**
     * When data and its game online info are present, copies holidays (true only when isHolidays
     * is 1), main-user and online-time into the cached user, which must then exist. The field
     * itself is not set here: noticeSwitch stores the argument once its response arrives, so a
     * null argument can later make the field null.
     */
    public void setAccountCenterConfigData(AccountCenterConfigData accountCenterConfigData) {
        if (accountCenterConfigData != null && accountCenterConfigData.getGameOnLineInfo() != null) {
            if (accountCenterConfigData.getGameOnLineInfo().getIsHolidays() == 1) {
                LocalUserBuffer.getInstance().getUserInfo().setHolidays(true);
            } else {
                LocalUserBuffer.getInstance().getUserInfo().setHolidays(false);
            }
            LocalUserBuffer.getInstance().getUserInfo().setMian_user(accountCenterConfigData.isMain_user());
            LocalUserBuffer.getInstance().getUserInfo().setOnline_time(accountCenterConfigData.getGameOnLineInfo().getOnline_time());
        }
        // Runs even for null data or missing online info.
        noticeSwitch(accountCenterConfigData);
    }
}
