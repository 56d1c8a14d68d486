/*
 * Gathers device, network and app details into one NJDeviceInfo held by a lazily created
 * singleton, and caches hardware identifiers in shared preferences so later launches reuse them.
 * initDeviceInfo is the entry point: it builds a fresh NJDeviceInfo, fills each field from a
 * private getter, starts the OAID request, then derives the "mid" identifier and fills the app
 * metadata. Android ID, IMEI per slot and mid are read from preferences first and queried from the
 * system only when the stored value is empty. getMid falls back from Android ID to slot-0 IMEI to
 * the OAID, so it depends on the identifiers gathered before it.
 */
package com.aldano.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.aldano.sdk.AldaNoGameSDK;

import java.lang.reflect.Method;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

public class AldaNoDeviceInfoHelper {

    /**
     * Created on first getInstance call and then reused for the life of the process.
     */
    private static AldaNoDeviceInfoHelper sDeviceInfoHelper;
    /**
     * Replaced by a new object on each initDeviceInfo call; getMid and the OAID callback read or
     * write whatever object this holds when they run.
     */
    public NJDeviceInfo sDeviceInfo;

    /**
     * Shared-preference keys under which identifiers are cached; getIMEI stores slot 0 under IMEI1
     * and any other slot under IMEI2.
     */
    public static final String IMEI1 = "NJ_IMEI1";
    public static final String IMEI2 = "NJ_IMEI2";
    public static final String ANDROID_ID = "NJ_ANDROID_ID";
    public static final String MID = "NJ_MID";

    private AldaNoDeviceInfoHelper() {
    }

    /**
     * String fields start as "" except nettype and net_market, which stay null until set, and
     * versionCode starts at 0; initDeviceInfo fills them in a fixed order.
     */
    public class NJDeviceInfo {
        private String deviceName = "";
        private String deviceOsVer = "";
        private String androidId = "";
        private String mid = "";
        private String nettype;
        private String net_market;
        private String imei = "";
        private String imei2 = "";
        private String oaid = "";
        private String screenpx = "";
        private String appName = "";
        private String packageName = "";
        private int versionCode;
        private String versionName = "";
        private String device_id = "";

        public String getAndroidId() {
            return androidId;
        }

        public String getAppName() {
            return appName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceOsVer() {
            return deviceOsVer;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getImei() {
            return imei;
        }

        public String getImei2() {
            return imei2;
        }

        public String getMid() {
            return mid;
        }

        public String getNet_market() {
            return net_market;
        }

        public String getNettype() {
            return nettype;
        }

        public String getOaid() {
            return oaid;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getScreenpx() {
            return screenpx;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceOsVer(String deviceOsVer) {
            this.deviceOsVer = deviceOsVer;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setImei2(String imei2) {
            this.imei2 = imei2;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setNet_market(String net_market) {
            this.net_market = net_market;
        }

        public void setNettype(String nettype) {
            this.nettype = nettype;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setScreenpx(String screenpx) {
            this.screenpx = screenpx;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }

    /**
     * Creates the instance on the first call only; sDeviceInfo stays null until initDeviceInfo
     * runs.
     */
    public static AldaNoDeviceInfoHelper getInstance() {
        if (sDeviceInfoHelper == null) {
            sDeviceInfoHelper = new AldaNoDeviceInfoHelper();
        }
        return sDeviceInfoHelper;
    }

    /**
     * android id
     *
     * @return
     */
    private String getAndroidId() {
        // A cached non-empty value wins, so the system is queried only when nothing has been
        // stored yet.
        String localAndroidId = AldaNoSharedPUtils.getString(AldaNoGameSDK.getInstance().getApplication(), ANDROID_ID, "");
        if (!TextUtils.isEmpty(localAndroidId)) {
            return localAndroidId;
        }
        String androidId = Settings.Secure.getString(AldaNoGameSDK.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Rejects empty, the literal "null", an all-zero id and "unknown"; only an accepted id is
        // cached, so a rejected one returns "" and the next call queries the system again.
        if (!TextUtils.isEmpty(androidId) && !TextUtils.equals("null", androidId) && !TextUtils.equals("0000000000000000", androidId) && !TextUtils.equals("unknown", androidId)) {
            AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getApplication(), ANDROID_ID, androidId);
            return androidId;
        }
        return "";
    }

    /**
     * 设备名
     *
     * @return
     */
    private String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * 双卡的imei和imsi
     *
     * @param telephonyManager
     * @param predictedMethodName
     * @param slotID              0或者1
     * @return
     * @throws Exception
     */
    private static String getDoubleImei(TelephonyManager telephonyManager, String predictedMethodName, int slotID) throws Exception {
        // Looks up a public method by the given name that takes one int, invokes it with slotID
        // and returns its toString, or "" when it returns null; reflection errors propagate to the
        // caller.
        String result = null;
        Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
        Method method = telephonyClass.getMethod(predictedMethodName, int.class);
        Object object = method.invoke(telephonyManager, slotID);
        if (object != null) {
            result = object.toString();
        }

        LogUtil.e("打印获取IMEI：" + result);
        return result == null ? "" : result;
    }

    /**
     * @param slot 0或1
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getIMEI(final int slot) {
        // Slot 0 reads the IMEI1 key and every other slot value reads IMEI2.
        String localImei = slot == 0 ? AldaNoSharedPUtils.getString(AldaNoGameSDK.getInstance().getApplication(), IMEI1, ""): AldaNoSharedPUtils.getString(AldaNoGameSDK.getInstance().getApplication(), IMEI2,"");
        if (!TextUtils.isEmpty(localImei)) {
            return localImei;
        }
        // On API levels above P the system is not queried, so with an empty cache the else branch
        // returns "".
        if (Build.VERSION.SDK_INT<= Build.VERSION_CODES.P) {
            try {
                TelephonyManager manager = (TelephonyManager) AldaNoGameSDK.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                //获取对应卡槽的IMEI码
                Method method = manager.getClass().getMethod("getImei", int.class);
                // getImei(int) is found and invoked by reflection; any exception from this lookup,
                // the call or the cast lands in the catch and yields "" without caching.
                String imei =(String) method.invoke(manager, slot);

                // Same rejection rule as the Android ID, with a 15-digit all-zero value; only
                // accepted values are cached, under the key for the requested slot.
                if (!TextUtils.isEmpty(imei) && !TextUtils.equals("null", imei) && !TextUtils.equals("000000000000000", imei) && !TextUtils.equals("unknown", imei)) {
                    if (slot == 0) {
                        AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getApplication(), IMEI1, imei);
                    }else {
                        AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getApplication(), IMEI2, imei);
                    }
                    return imei;
                } else {
                    LogUtil.e(" getIMEI: " + imei);
                    return "";
                }
            } catch (Exception e) {
                return "";
            }
        } else {
            return localImei;
        }
    }

    /**
     * Must run after sDeviceInfo is created, because the OAID fallback reads it.
     */
    private String getMid() {
        String mid = AldaNoSharedPUtils.getString(AldaNoGameSDK.getInstance().getApplication(), MID, "");
        LogUtil.e(" getMid: " + mid);
        if(!TextUtils.isEmpty(mid)){
            return mid;
        }
        if (TextUtils.isEmpty(mid)) {
            // Fallback order: Android ID, then slot-0 IMEI, then the OAID; each step runs only if
            // the previous one produced an empty string.
            mid = getAndroidId();
            LogUtil.e("mid= getAndroidId: "+mid);
        }
        if (TextUtils.isEmpty(mid)) {
            mid = getIMEI(0);
            LogUtil.e("mid= getIMEI: "+mid);
        }
        if (TextUtils.isEmpty(mid)) {
            // Holds a value only if the OAID callback has already run for the current sDeviceInfo;
            // otherwise this is the field's initial "".
            mid = sDeviceInfo.oaid;
            LogUtil.e("mid= OAID: "+mid);
        }
        // The result is stored even when empty; an empty cache counts as missing, so the next call
        // runs the fallback chain again.
        AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getApplication(), MID, mid);
        return mid;
    }

    private void requestOaid() {
        // The listener writes into sDeviceInfo whenever OnSupport runs, so the OAID can appear
        // after initDeviceInfo has returned.
        MdidSdkHelper.InitSdk(AldaNoGameSDK.getInstance().getApplication(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // A null supplier leaves the OAID untouched; a rejected value (empty, "null",
                // all-zero or "unknown") sets it to "".
                if (null != idSupplier) {
                    String OAID = idSupplier.getOAID();
                    LogUtil.i("官包OAID SDK初始化  idSupplier="+OAID);
                    if (!TextUtils.isEmpty(OAID) && !TextUtils.equals("null", OAID) && !TextUtils.equals("00000000-0000-0000-0000-000000000000", OAID) && !TextUtils.equals("unknown", OAID)) {
                        sDeviceInfo.oaid = OAID;
                    } else {
                        sDeviceInfo.oaid = "";
                    }
                }
            }
        });
    }

    private String getOperatorType() {
        TelephonyManager telephonyManager =
                (TelephonyManager) AldaNoGameSDK.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Matches the exact operator code string against fixed lists and returns the label for the
        // first list that contains it; any other code, including an empty one, gets the no-service
        // label.
        String networkOperator = telephonyManager.getNetworkOperator();
        String operator = "";
        if ("46001".equals(networkOperator) || "46006".equals(networkOperator) || "46009".equals(networkOperator)) {
            operator = "中国联通CUCC";
        } else if ("46000".equals(networkOperator) || "46002".equals(networkOperator) || "46004".equals(networkOperator)
                || "46007".equals(networkOperator)) {
            operator = "中国移动CMCC";
        } else if ("46003".equals(networkOperator) || "46005".equals(networkOperator) || "46011".equals(networkOperator)) {
            operator = "中国电信CTCC";
        } else if ("46020".equals(networkOperator)) {
            operator = "中国铁通";
        } else {
            operator = "暂无服务";
        }
        return operator;
    }

    private String getScreenPx() {
        DisplayMetrics metrics = AldaNoGameSDK.getInstance().getApplication().getResources().getDisplayMetrics();
        // Width then height in pixels joined by "x", for example 1080 and 2340 give "1080x2340".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * 联网方式
     *
     * @return
     */
    public String getNetWorkState() {
        // Returned when there is no active network, it is not connected, or the active network is
        // neither Wi-Fi nor mobile.
        String netType = "none";

        ConnectivityManager connectivityManager = (ConnectivityManager) AldaNoGameSDK.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // 如果连接状态没有连接
        if (networkInfo == null || !networkInfo.isConnected()) {
            return netType;
        } else {
            // 如果连接上wifi
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (networkInfo.getType() == TYPE_MOBILE) {
                // 如果是移动数据
                String networkTypeName = networkInfo.getSubtypeName();
                // Known subtype constants map to "2G", "3G" or "4G"; any other subtype is
                // classified by its name instead.
                switch (networkInfo.getSubtype()) {
                    case NETWORK_TYPE_GPRS:
                    case NETWORK_TYPE_EDGE:
                    case NETWORK_TYPE_CDMA:
                    case NETWORK_TYPE_1xRTT:
                    case NETWORK_TYPE_IDEN:
                        // 2G
                        return "2G";
                    case NETWORK_TYPE_UMTS:
                    case NETWORK_TYPE_EVDO_0:
                    case NETWORK_TYPE_EVDO_A:
                    case NETWORK_TYPE_HSDPA:
                    case NETWORK_TYPE_HSUPA:
                    case NETWORK_TYPE_HSPA:
                    case NETWORK_TYPE_EVDO_B:
                    case NETWORK_TYPE_EHRPD:
                    case NETWORK_TYPE_HSPAP:
                        return "3G";
                    case NETWORK_TYPE_LTE:
                        // 4G
                        return "4G";
                    default:
                        // For example an unlisted subtype named "TD-SCDMA" yields "3G", while a
                        // name matching none of the three is returned as it stands.
                        if (networkTypeName.equalsIgnoreCase("TD-SCDMA") || networkTypeName.equalsIgnoreCase("WCDMA")
                                || networkTypeName.equalsIgnoreCase("CDMA2000")) {
                            return "3G";
                        } else {
                            return networkTypeName;
                        }
                }
            } else {
                return netType;
            }
        }
    }

    public void initDeviceInfo() {
        // Created before any getter runs, because getMid and the OAID callback use this object.
        sDeviceInfo = new NJDeviceInfo();
        sDeviceInfo.setDeviceName(getDeviceName());
        sDeviceInfo.setDeviceOsVer("Android " + Build.VERSION.RELEASE);
        sDeviceInfo.setAndroidId(getAndroidId());
        // Slot 1 is tried as well; on single-slot devices or after a failure it stays "".
        sDeviceInfo.setImei(getIMEI(0));
        sDeviceInfo.setImei2(getIMEI(1));

        // Requested before getMid so the OAID fallback can use a value if the callback has already
        // run by then.
        requestOaid();
        sDeviceInfo.setMid(getMid());
        sDeviceInfo.setScreenpx(getScreenPx());
        sDeviceInfo.setNettype(getNetWorkState());
        // The operator label comes from the current network operator code, so it can differ
        // between calls.
        sDeviceInfo.setNet_market(getOperatorType());

        setAppInfo(sDeviceInfo);


    }


    /**
     * Reads the running app's own package info; on any exception the trace is printed and the
     * remaining app fields keep their defaults ("" and 0), possibly partly filled.
     */
    private void setAppInfo(NJDeviceInfo deviceInfo) {
        PackageManager packageManager = AldaNoGameSDK.getInstance().getApplication().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(AldaNoGameSDK.getInstance().getApplication().getPackageName(), 0);
            deviceInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
            deviceInfo.setPackageName(packageInfo.packageName);
            deviceInfo.setVersionName(packageInfo.versionName);
            deviceInfo.setVersionCode(packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
