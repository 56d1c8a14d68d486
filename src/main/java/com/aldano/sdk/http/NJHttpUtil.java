/*
 * Single shared client for the SDK server. httpPost copies the caller's parameters, fills in
 * common ones, drops empty values and passes the map through NJUserConfigUtils.sortMD5Sign. It
 * then form-encodes the result, sends it on a cached thread pool, parses the reply and routes it
 * to the callback's success or fail. httpWxGet sends a plain GET with the parameters in the query
 * string and hands back the raw body. Both use request, which opens one HttpURLConnection per
 * call.
 */
package com.aldano.sdk.http;

import android.text.TextUtils;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 服务器请求: 表单 POST (公共参数 + 去空 + 签名), 应答 {"code":..,"msg":..,"data":..};
 * 请求都在后台线程执行.
 */
public class NJHttpUtil {

    /** 应答不是 {code,msg,data} */
    public static final int CODE_PARSE_ERROR = 103;
    /** 网络异常 */
    public static final int CODE_NET_ERROR = 104;

    private static NJHttpUtil instance;
    /**
     * A cached pool starts threads as needed, so concurrent requests do not wait on each other;
     * callbacks run on these worker threads unless the callback moves them.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized NJHttpUtil getInstance() {
        if (instance == null) {
            instance = new NJHttpUtil();
        }
        return instance;
    }

    public void httpPost(final String url, Map<String, ?> params, final NJHttpRequestCallback callback) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        // 旧签名不参与新签名
        map.remove("sign");
        // Order matters: base parameters go in first so empty ones are removed too, and
        // sortMD5Sign sees only the final set.
        map = sortMD5Sign(clearEmptyParam(appendBaseParams(map)));
        final String body = encodeParams(map);
        LogUtil.i("httpPost " + url + " " + body);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = request(url, "POST", body);
                } catch (IOException e) {
                    // Any IOException, including an HTTP error status, becomes CODE_NET_ERROR and
                    // the reply is not parsed.
                    LogUtil.e("httpPost " + url, e);
                    callback.fail(CODE_NET_ERROR, "网络异常，请稍后重试");
                    return;
                }
                LogUtil.i("httpPost " + url + " -> " + text);
                int code;
                String msg;
                String data;
                try {
                    JSONObject json = new JSONObject(text);
                    // A reply that is not a JSON object or has no integer code gives
                    // CODE_PARSE_ERROR; msg and data fall back to "" when missing, and an object
                    // in data arrives as its JSON text.
                    code = json.getInt("code");
                    msg = json.optString("msg");
                    data = json.optString("data");
                } catch (JSONException e) {
                    callback.fail(CODE_PARSE_ERROR, "数据解析异常");
                    return;
                }
                // Only code 200 counts as success, and it passes data alone; any other server code
                // is passed on with its msg.
                if (code == 200) {
                    callback.success(data);
                } else {
                    callback.fail(code, msg);
                }
            }
        });
    }

    public void httpWxGet(final String url, Map<String, ?> params, final NJHttpRequestWXCallback callback) {
        // A null params map encodes to "", so the URL ends in ?.
        final String fullUrl = url + "?" + encodeParams(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(request(fullUrl, "GET", null));
                } catch (IOException e) {
                    LogUtil.e("httpWxGet " + url, e);
                    callback.onFail(CODE_NET_ERROR, "网络异常，请稍后重试");
                }
            }
        });
    }

    /**
     * 公共参数: pubkey、渠道、子渠道、设备 mid、os、timestamp, 已登录时再加 uid 和 token.
     * 调用方已放入的同名参数保留.
     */
    public Map<String, Object> appendBaseParams(Map<String, Object> map) {
        // mid is skipped when device info has not been collected; os is always 1 and timestamp is
        // in epoch milliseconds.
        AldaNoGameSDK sdk = AldaNoGameSDK.getInstance();
        putIfAbsent(map, "pubkey", sdk.getPubkey());
        putIfAbsent(map, "channel_id", sdk.getChannelId());
        putIfAbsent(map, "subchannel", sdk.getSubChannel());
        AldaNoDeviceInfoHelper.NJDeviceInfo deviceInfo = AldaNoDeviceInfoHelper.getInstance().sDeviceInfo;
        if (deviceInfo != null) {
            putIfAbsent(map, "mid", deviceInfo.getAndroidId());
        }
        putIfAbsent(map, "os", 1);
        putIfAbsent(map, "timestamp", System.currentTimeMillis());
        AldaNoUserModel user = LocalUserBuffer.getInstance().getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            putIfAbsent(map, "uid", user.getUid());
            putIfAbsent(map, "token", user.getToken());
        }
        return map;
    }

    /** 去掉值为 null 或空串的参数 */
    public Map<String, Object> clearEmptyParam(Map<String, Object> map) {
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Object value = it.next().getValue();
            // Values are tested by their string form, so an empty string is removed while 0 or
            // false stay.
            if (value == null || TextUtils.isEmpty(value.toString())) {
                it.remove();
            }
        }
        return map;
    }

    public Map<String, Object> sortMD5Sign(Map<String, Object> map) {
        return NJUserConfigUtils.sortMD5Sign(map);
    }

    private static void putIfAbsent(Map<String, Object> map, String key, Object value) {
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and joined as k=v pairs with &, in the map's
     * iteration order; a=1 and b=x y give a=1&b=x+y.
     */
    private static String encodeParams(Map<String, ?> map) {
        StringBuilder builder = new StringBuilder();
        if (map == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (builder.length() > 0) {
                    builder.append("&");
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            LogUtil.e("encodeParams", e);
        }
        return builder.toString();
    }

    private static String request(String url, String method, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // The connect step times out after 10 seconds and reading after 15; a timeout surfaces
            // as an IOException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // Only a non-null body makes this a form POST with output enabled; GET passes null.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // For a status of 400 or more this throws instead of returning, so an error body is
            // never read here.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
