/*
 * Reports online time on a background Timer: each run posts the current user's token and uid to
 * the HTTP_ONLINE_TIME endpoint, first 60,000 ms after start and then every 60,000 ms. A non-empty
 * reply is parsed into NJGameOnLineInfo, stored in the account-center config, copied onto the
 * user's holiday flag and online time, and passed to FatigueSystemControl.fatigueLoginEvent.
 * Repeat starts are ignored while a timer exists.
 */
package com.aldano.sdk.widget;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.fatigue.FatigueSystemControl;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.NJGameOnLineInfo;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/*****************************************************
 * 游戏在线计时: 角色进入游戏后定时上报在线, 应答的在线时长信息走防沉迷判断
 *****************************************************/
public class TimeMonitor {

    /**
     * Milliseconds, as Timer.schedule takes them; with the fixed-delay schedule used below, each
     * run is timed from the start of the previous one, so a late run pushes later ones back.
     */
    private int delayStartTime = 60 * 1000;
    private int delayTime = 60 * 1000;
    /**
     * Non-null exactly while reporting is running; start and stop use it as the on/off flag.
     */
    private Timer mTimer;

    private static volatile TimeMonitor instance;

    private TimeMonitor() {

    }

    public static TimeMonitor getInstance() {
        if (instance == null) {
            synchronized (TimeMonitor.class) {
                if (instance == null) {
                    instance = new TimeMonitor();
                }
            }
        }
        return instance;
    }

    //开始在线计时
    public void startPingOnlineTimeTask() {
        if (mTimer != null) {
            return;
        }
        LogUtil.i("启动startPingOnlineTimeTask");
        mTimer = new Timer();
        // A cancelled Timer cannot take new tasks, so stop drops it and a later start builds a new
        // one.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The current user is read on each run, so a user switch shows up in the next
                // report.
                AldaNoUserModel usermodel = LocalUserBuffer.getInstance().getUserInfo();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
                hashMap.put("acToken", usermodel.getActoken());
                hashMap.put("uid", usermodel.getUid());
                hashMap.put("timestamp", System.currentTimeMillis());
                NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_ONLINE_TIME, hashMap, new NJHttpRequestCallback() {
                    @Override
                    public void onSuccess(String content) {
                        LogUtil.i(" 在线计时 onSuccess : " + content);
                        if (!TextUtils.isEmpty(content) && !TextUtils.equals(content, "null")) {
                            NJGameOnLineInfo onLineInfo = new Gson().fromJson(content, NJGameOnLineInfo.class);
                            if (onLineInfo != null) {
                                //更新在线时长信息
                                NJUserConfigUtils.getInstance().getAccountCenterConfigData().setGameOnLineInfo(onLineInfo);
                                // isHolidays becomes a boolean: 1 is true and any other value,
                                // such as 0, is false.
                                LocalUserBuffer.getInstance().getUserInfo().setHolidays(onLineInfo.getIsHolidays() == 1);
                                LocalUserBuffer.getInstance().getUserInfo().setOnline_time(onLineInfo.getOnline_time());
                                FatigueSystemControl.getInstance().fatigueLoginEvent();
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        LogUtil.e(" 在线计时 onFail : " + "code=" + code + "  message=" + errMsg);
                    }
                }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
            }
        }, delayStartTime, delayTime);
    }

    //停止在线计时
    public void stopPingOnlineTimeTask() {
        if (mTimer != null) {
            LogUtil.i("关闭startPingOnlineTimeTask");
            // cancel stops future runs but does not interrupt a run already in progress.
            mTimer.cancel();
            mTimer = null;
        }
    }
}
