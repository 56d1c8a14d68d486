/*
 * Wraps the ByteDance AppLog SDK. initSDK configures it from the TOUTIAO_APPID SDK parameter and
 * the sub-channel, and every other method reports one analytics event. Standard game events go
 * through GameReportHelper, with fixed literals for the arguments that callers cannot choose.
 * Custom events are built as a JSONObject and sent with AppLog.onEventV3 under names beginning
 * with gt_. No state is kept here; the report methods assume that initSDK has already initialised
 * AppLog.
 */
package com.aldano.sdk.p.view.control;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.game.WhalerGameHelper;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条SDK配置
 */

public class NJTouTiaoSDKControl {

    /**
     * 初始化SDK
     */
    public static void initSDK(Application application){
        // An empty or missing app id skips initialisation entirely, with no log, and leaves AppLog
        // unconfigured.
        String touTiaoAppid = AldaNoGameSDK.getInstance().getSdkParams().getString("TOUTIAO_APPID");
        if(!TextUtils.isEmpty(touTiaoAppid)){
            LogUtil.i("头条SDK初始化  TOUTIAO_APPID = "+touTiaoAppid);
            String subChannel = AldaNoGameSDK.getInstance().getSubChannel();
            // The sub-channel from AldaNoGameSDK is passed to AppLog as the channel.
            InitConfig config = new InitConfig(touTiaoAppid, subChannel);
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);   // 开启自动打点
            // Encryption is set on AppLog itself rather than on the config, and it is set before
            // AppLog.init runs.
            AppLog.setEncryptAndCompress(true); // 开启打点加密
            config.setEnablePlay(true); // 开启上报游戏SDK打点数据功能
            config.setLogEnable(true);   //开启日志输出
            // Only the message string reaches LogUtil; the Throwable that AppLog passes is
            // dropped.
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    LogUtil.i("NJTouTiaoSDKControl  s = "+s);
                }
            });
            AppLog.init(application, config);
            LogUtil.i("头条SDK初始化  结束 ！！！");
        }
    }

    /**
     * 头条SDK 注册上报
     * @param registerMethod
     */
    public static void gameReportRegister(String registerMethod){
        LogUtil.i("头条SDK注册上报"+registerMethod);
        // The success flag is always passed as true.
        GameReportHelper.onEventRegister(registerMethod,true);
    }

    /**
     * 头条SDK 付费上报
     * @param contentName
     * @param contentId
     * @param paymmentChannel
     * @param currencyAmount 金额，单位为分
     */
    public static void gameReportPurchase(String contentName,String contentId,String paymmentChannel,String currencyAmount){
        // currencyAmount is in fen and is converted to yuan with integer division, so "1999"
        // reports 19 and "50" reports 0. An empty or null amount reports 1. A non-numeric string
        // makes Integer.parseInt throw NumberFormatException to the caller. The type "coins", the
        // count 1 and the currency "¥" are fixed.
        LogUtil.i("头条SDK上报付费信息 商品名称:"+contentName+" 商品名称id:"+contentId+" 支付渠道:"+paymmentChannel+"金额:"+currencyAmount+"分");
        if(TextUtils.isEmpty(currencyAmount)){
            GameReportHelper.onEventPurchase("coins",contentName,contentId,1,paymmentChannel,"¥",true,1);
        }else{
            GameReportHelper.onEventPurchase("coins",contentName,contentId,1,paymmentChannel,"¥",true,Integer.parseInt(currencyAmount)/100);
        }
    }

    /**
     * 设置用户唯一标识
     * @param uniqueID
     */
    public static void userUniqueID(String uniqueID){
        // Events reported after this call carry the given id until it is set again.
        AppLog.setUserUniqueID(uniqueID);
    }


    /**
     * 上报账号接入事件
     * @param type
     */
    public static void accessAccount(String type){
        GameReportHelper.onEventAccessAccount(type,true);
    }

    /**
     * 上报用户使用的付费渠道
     * @param type
     */
    public static void accessPaymentChannel(String type){
        GameReportHelper.onEventAccessPaymentChannel(type,true);
    }

    /**
     * 上报用户下单情况
     * @param commodity_type
     * @param commodity_name
     * @param commodityID
     */
    public static void addCart(String commodity_type,String commodity_name,String commodityID){
        // The quantity is fixed at 0 and the success flag at true.
        GameReportHelper.onEventAddCart(commodity_type,commodity_name,commodityID,0,true);
    }

    /**
     * 收藏上报
     * @param commodity_type
     * @param commodity_name
     * @param commodityID
     */
    public static void addToFavorite(String commodity_type,String commodity_name,String commodityID,int commodity_amount){
        // 暂无该接口，不打点
    }

    /**
     * 上报用户的结账付费情况
     * @param commodity_type
     * @param commodity_name
     * @param commodityID
     * @param payChannel
     */
    public static void checkOut(String commodity_type,String commodity_name,String commodityID,String payChannel,String currency,int money){
        // The quantity 0 and both boolean flags are fixed literals; only the names, id, channel,
        // currency and money come from the caller.
        GameReportHelper.onEventCheckOut(commodity_type,commodity_name,commodityID,0,true,payChannel,currency,true,money);
    }

    /**
     * 用户创建游戏角色时上报
     * @param roleID
     */
    public static void createGameRole(String roleID){
        GameReportHelper.onEventCreateGameRole(roleID);
    }

    /**
     * 用户登录时上报
     * @param loginMethod
     */
    public static void login(String loginMethod){
        GameReportHelper.onEventLogin(loginMethod,true);
    }

    /**
     * 用户升级或等级更新时上报
     * @param level
     */
    public static void updateLevel(int level){
        GameReportHelper.onEventUpdateLevel(level);
    }

    /**
     * 任务上报
     * @param taskId
     * @param taskType
     * @param task
     * @param desc
     */
    public static void quest(String taskId,String taskType,String task,String desc){
        // The fourth argument is fixed at 0 and success at true, and desc is passed last.
        GameReportHelper.onEventQuest(taskId,taskType,task,0,true,desc);
    }

    /**
     * 广告按钮点击上报
     * @param ad_type
     * @param ad_position_type
     * @param ad_position
     * @param otherParams
     */
    public static void adButtonClick(String ad_type, String ad_position_type,String ad_position,HashMap otherParams){
        // The custom ad events all work this way: the three ad fields go into a JSONObject, which
        // is sent under a gt_ event name, and otherParams is not read. With Android's JSONObject,
        // a null value removes the key, so a null field is absent from the event.
        JSONObject params = new JSONObject();
        try {
            params.put("ad_type",ad_type);
            params.put("ad_position_type",ad_position_type);
            params.put("ad_position",ad_position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("gt_ad_button_click",params);
    }

    /**
     * 广告展示上报
     * @param ad_type
     * @param ad_position_type
     * @param ad_position
     * @param otherParams
     */
    public static void adShow(String ad_type, String ad_position_type, String ad_position, HashMap otherParams){
        JSONObject params = new JSONObject();
        try {
            params.put("ad_type",ad_type);
            params.put("ad_position_type",ad_position_type);
            params.put("ad_position",ad_position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("gt_ad_show",params);
    }

    /**
     * 广告播放结束上报
     * @param ad_type
     * @param ad_position_type
     * @param ad_position
     * @param result
     * @param otherParams
     */
    public static void adShowEnd(String ad_type, String ad_position_type,String ad_position,String result,HashMap otherParams){
        // Same fields as adShow, plus the caller's result string.
        JSONObject params = new JSONObject();
        try {
            params.put("ad_type",ad_type);
            params.put("ad_position_type",ad_position_type);
            params.put("ad_position",ad_position);
            params.put("result",result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("gt_ad_show_end",params);
    }
    /**
     * 游戏主角升级上报
     * @param lev
     * @param get_exp
     * @param method
     * @param aflev
     * @param otherParams
     */
    public static void levelUp(int lev,int get_exp,String method,int aflev,HashMap otherParams){
        // Both the level before the change (lev) and the level after it (aflev) are sent, together
        // with the experience gained and the method.
        JSONObject params = new JSONObject();
        try {
            params.put("lev",lev);
            params.put("get_exp",get_exp);
            params.put("method",method);
            params.put("aflev",aflev);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("gt_levelup",params);
    }

    /**
     * 关卡开始时上报
     * @param ectype_name
     */
    public static void startPlay(String ectype_name,HashMap otherParams){
        JSONObject params = new JSONObject();
        try {
            params.put("ectype_name",ectype_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("gt_start_play",params);
    }

    /**
     * 关卡结束时上报
     * @param ectype_name
     * @param result
     * @param duration
     * @param otherParams
     */
    public static void endPlay(String ectype_name, WhalerGameHelper.Result result,int duration,HashMap otherParams){
        JSONObject params = new JSONObject();
        try {
            params.put("ectype_name",ectype_name);
            // result is an enum object, so the event carries its toString form once the JSON is
            // serialised.
            params.put("result",result);
            params.put("duration",duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("gt_end_play",params);
    }

    /**
     * 获得货币上报
     * @param coin_type
     * @param method
     * @param coin_num
     * @param otherParams
     */
    public static void getCoins(String coin_type,String method,int coin_num,HashMap otherParams){
        // getCoins and costCoins send identical fields and differ only in the event name,
        // gt_get_coins versus gt_cost_coins.
        JSONObject params = new JSONObject();
        try {
            params.put("coin_type",coin_type);
            params.put("method",method);
            params.put("coin_num",coin_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("gt_get_coins",params);
    }

    /**
     * 消耗货币上报
     * @param coin_type
     * @param method
     * @param coin_num
     * @param otherParams
     */
    public static void costCoins(String coin_type,String method,int coin_num,HashMap otherParams){
        JSONObject params = new JSONObject();
        try {
            params.put("coin_type",coin_type);
            params.put("method",method);
            params.put("coin_num",coin_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("gt_cost_coins",params);
    }

    /**
     * 初始主角，各币种的数量
     * @param lev
     * @param coin_type
     * @param coin_left
     * @param otherParams
     */
    public static void gameInitInfo(int lev,String coin_type,int coin_left,HashMap otherParams){
        // Reports the starting level and the amount left of one currency; each further currency
        // needs its own call.
        JSONObject params = new JSONObject();
        try {
            params.put("lev",lev);
            params.put("coin_type",coin_type);
            params.put("coin_left",coin_left);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("gt_init_info",params);
    }
}
