/*
 * Starts the com.reyun.tracking library only when the SDK params hold a REYUN_APPKEY, passing the
 * channel id, the device OAID and the Android ID, and exposes the library's device id through
 * getDeviceId.
 */
package com.aldano.sdk.p.view.control;

import android.app.Application;
import android.text.TextUtils;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

public class NJCloudSDKControl {
    public static void initSDK(Application application) {
        String appKey = AldaNoGameSDK.getInstance().getSdkParams().getString("REYUN_APPKEY");
        // With no key the method returns without touching Tracking.
        if (!TextUtils.isEmpty(appKey)) {
            LogUtil.i("热云  初始化");
            String channelId = AldaNoGameSDK.getInstance().getChannelId(); //设置渠道Id
            String oid = null;      // 用户id,不设置
            String oaid = AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getOaid();
            String androidId = AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId();
            // An empty OAID, or either of the two placeholder values checked here, is replaced by
            // null so no OAID is sent at init.
            if (TextUtils.isEmpty(oaid)||oaid.equals("0") || oaid.equals("00000000-0000-0000-0000-000000000000"))//未取到有效OAID时不上传
                oaid = null;
            InitParameters initParameters = new InitParameters();
            initParameters.appKey = appKey;  //确保与控制台创建的app一致
            initParameters.channelId = channelId;
            initParameters.oid = oid;
            initParameters.oaid = oaid;
            Map<String, Object> params = new HashMap<String, Object>();
            //上传自定义自段的数据
            params.put("param1", androidId);//上传设备的AndroidId
            initParameters.installParams = params;
            // Debug mode follows LogUtil.isDebug and is set before init.
            Tracking.setDebugMode(LogUtil.isDebug);
            Tracking.initWithKeyAndChannelId(application, initParameters);
        }
    }

    public static String getDeviceId() {
        return Tracking.getDeviceId();
    }
}
