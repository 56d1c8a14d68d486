/*
 * Decides whether play and payment may go on under the anti-addiction setting. fatiguePay and
 * fatigueLoginEvent both pass the online-time info from the cached account center config to
 * fatigueOnLine. When it says no, both show a long toast, and fatiguePay also reports a pay
 * failure to the game. Every check passes while the global SDK setting is missing or its switch is
 * off.
 */
package com.aldano.sdk.fatigue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.model.AccountCenterConfigData;
import com.aldano.sdk.model.NJGameOnLineInfo;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

/**
 * 防沉迷控制. 只在 SDKSetting open_fcm == 1 时生效, 规则只有一条, 支付/在线/登录三处相同:
 * 未成年人(fcm 0)在线时长信息中今日剩余时长(online_time)已用完(<= 0)时不能继续游戏, 也不能支付.
 * 成年人(fcm 1)不受限制; 未实名(fcm -1)的用户支付前先去实名认证.
 */
public class FatigueSystemControl {

    private static FatigueSystemControl instance;

    private FatigueSystemControl() {
    }

    public static FatigueSystemControl getInstance() {
        if (instance == null) {
            instance = new FatigueSystemControl();
        }
        return instance;
    }

    /**
     * 支付前防沉迷判断
     *
     * @return true 可以直接支付
     */
    public boolean fatiguePay(PayParams payParams) {
        // With the switch off or settings not yet loaded, payment goes ahead without looking at
        // the user.
        if (!isFcmOpen()) {
            return true;
        }
        int fcm = LocalUserBuffer.getInstance().getUserInfo().getFcm();
        LogUtil.i("FatigueSystemControl  fatiguePay  fcm=" + fcm);
        if (fcm == -1) {
            //未实名: 打开实名认证界面, 认证后由认证界面继续支付
            Activity context = AldaNoGameSDK.getInstance().getContext();
            Intent intent = new Intent();
            intent.setClass(context, AldaNoMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(AldaNoMainActivity.ACTION, AldaNoMainActivity.JOB_CODE_AUTHENTICATION);
            // The order travels as a Serializable extra so the authentication page can pick it up.
            bundle.putSerializable("PayParams", payParams);
            intent.putExtras(bundle);
            context.startActivity(intent);
            // false tells the caller not to pay now; this branch sends no failure result.
            return false;
        }
        if (!fatigueOnLine(getOnLineInfo())) {
            showStopTip();
            // The game gets CODE_PAY_FAIL with JSON built from the order number and a message.
            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(payParams.getOrder_no(), "防沉迷限制  支付失败"));
            return false;
        }
        return true;
    }

    /**
     * 在线时长判断
     *
     * @return true 可以继续游戏
     */
    public boolean fatigueOnLine(NJGameOnLineInfo onLineInfo) {
        // With no online-time info there is nothing to limit, so play continues.
        if (!isFcmOpen() || onLineInfo == null) {
            return true;
        }
        // 只限制未成年人
        if (LocalUserBuffer.getInstance().getUserInfo().getFcm() != 0) {
            return true;
        }
        LogUtil.i("FatigueSystemControl  fatigueOnLine  online_time=" + onLineInfo.getOnline_time() + " isHolidays=" + onLineInfo.getIsHolidays());
        // Strictly above zero: online_time 30 allows play, while 0 or -5 blocks it; isHolidays is
        // only logged.
        return onLineInfo.getOnline_time() > 0;
    }

    /**
     * 防沉迷登录事件(100007): 登录用户不能继续游戏时提示用户
     */
    public void fatigueLoginEvent() {
        if (!fatigueOnLine(getOnLineInfo())) {
            showStopTip();
        }
    }

    private boolean isFcmOpen() {
        SDKSetting sdkSetting = SDKConfigManger.getInstance().getGlobalSDKSetting();
        // Only the value 1 turns checks on; any other value, or a null setting, leaves them off.
        return sdkSetting != null && sdkSetting.getOpen_fcm() == 1;
    }

    /**
     * 用户中心配置中的在线时长信息
     */
    private NJGameOnLineInfo getOnLineInfo() {
        AccountCenterConfigData cData = NJUserConfigUtils.getInstance().getAccountCenterConfigData();
        // null when the config has not been fetched, which fatigueOnLine treats as no limit.
        return cData != null ? cData.getGameOnLineInfo() : null;
    }

    private void showStopTip() {
        LogUtil.i("FatigueSystemControl  今日游戏时间已用完");
        AldaNoToast.showToastLong(AldaNoGameSDK.getInstance().getApplication().getResources().getString(
                AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_pay_fatigue_stop")));
    }
}
