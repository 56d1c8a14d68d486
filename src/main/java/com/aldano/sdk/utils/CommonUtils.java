/*
 * Static helpers the SDK uses around its UI and its server calls: unit and screen-size conversion,
 * text underlining, a click debouncer, bitmap shrinking and saving, AES with a Base64 wrapper, and
 * key and token derivation through MD5. The key helpers join a per-call code with keys held by
 * AldaNoGameSDK and, for some, the device's Android id, so the SDK instance and device info must
 * be set up before they are called. The only shared mutable state is the last accepted click time
 * used by isNotClickable.
 */
package com.aldano.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * 把Dip换算成像素
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        LogUtil.i("dip2px" + "   " + "scale =  " + scale);
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 加下划线
     */
    public static void addUnderLine(TextView textView) {
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on just after.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * 去下划线
     */
    public static void removeUnderLine(TextView textView) {
        // Clearing all flags also removes anti-aliasing, so it is enabled again on the next line.
        textView.getPaint().setFlags(0);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * 检测手机密度
     */
    public static float phoneDensity(Context context) {
        //  屏幕密度
        //  0.75  - 120dpi
        //  1     - 160dpi
        //  1.5   - 240dpi
        //  2     - 320dpi
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取设备宽高
     *
     * @param context 上下文
     * @param tag     1 表示获取宽度   2 表示获取高度
     */
    public static int getWindowWH(Context context, int tag) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // tag 1 gives the width and tag 2 the height of the default display in pixels; any other
        // tag gives 0.
        switch (tag) {
            case 1:
                return dm.widthPixels;
            case 2:
                return dm.heightPixels;
        }
        return 0;
    }

    /**
     * Time in milliseconds of the last click that isNotClickable accepted; it is shared by every
     * caller.
     */
    private static long lastClickTime;

    /**
     * 判断快速连点
     */
    public static boolean isNotClickable(int TIME) {
        long time = System.currentTimeMillis();
        // Blocks a call that comes within TIME ms after the last accepted one. With TIME 500 and
        // an accepted click at 1000, a call at 1300 is blocked and one at 1600 is accepted.
        // Blocked calls leave the timestamp unchanged, so the window counts from the accepted
        // click. A clock that went backwards gives a difference of zero or less, which counts as
        // accepted.
        if ((0 < time - lastClickTime) && (time - lastClickTime < TIME)) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static byte[] bitmap2Bytes(Bitmap bm, boolean isString) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        //压缩质量
        int options = 100;
        // Re-encodes as JPEG only while the data is over 32768 bytes. Quality falls by 10 after
        // each try and the loop stops once it reaches 10, so the qualities tried are 100 down to
        // 20. The result can still be over the limit.
        while (baos.toByteArray().length > 1024 * 32 && options != 10) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        return baos.toByteArray();
    }


    /**
     * 生成文件将bytes写入文件
     */
    public static void createFileWithByte(byte[] bytes, String imgName) {
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        // mkdir makes only this one directory under the external storage root; parent directories
        // are not created.
        File createDir = new File(Environment.getExternalStorageDirectory(), "AldaNoSDK/");
        if (!createDir.exists()) {
            createDir.mkdir();
        }
        File file = new File(createDir, imgName);
        try {
            //如果文件存在则删除
            if (file.exists()) {
                // An existing file with this name is deleted first, so each call overwrites it.
                // Exceptions are only printed, so the caller gets no sign of failure.
                file.delete();
            }
            //创建文件
            file.createNewFile();
            //字节输出流
            fileOutputStream = new FileOutputStream(file);
            //缓冲输出流
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            //把字节数组写入缓冲区
            bufferedOutputStream.write(bytes);
            //刷新缓冲输出流
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * AES加密
     *
     * @param content 待加密内容
     * @param key     秘钥 16位
     */
    public static String aesEncrypt(String content, String key) {
        try {
            // ECB mode with PKCS7 padding. The key bytes come from the platform default charset
            // and must be 16, 24 or 32 bytes long, or init throws and the method returns null.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] bytes = cipher.doFinal(content.getBytes());
            // Every '+' in the Base64 text becomes the literal "=jia=". aesDecrypt below decodes
            // its input as given, so text from here needs the '+' restored before it is decrypted.
            return new String(Base64.encode(bytes)).replace("+", "=jia=");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES解密
     */
    public static String aesDecrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // Any decode, key or padding failure is caught below and gives null.
            byte[] base64Bytes = Base64.decode(content);
            return new String(cipher.doFinal(base64Bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取授权码
     *
     * @param code 后台交互随机码
     */
    public static String getAuthKey(String code) {
        // Authorization key: MD5 of the code, then the SDK secret key, then the Android id; the
        // order matters to the hash.
        String apiKey = AldaNoGameSDK.getInstance().getSecKey();
        String deviceId = AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId();
        String key = code + apiKey + deviceId;
        return MD5.md5(key);
    }

    /**
     * 初始化接口参数 秘钥  code+公钥值+AndroidId 的 MD5
     */
    public static String getInitEncryptKey(String code) {
        String appKey = code + AldaNoGameSDK.getInstance().getPubkey()
                + AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId();
        // Same layout as getAuthKey but with the public key in place of the secret key.
        return MD5.md5(appKey);
    }

    public static String getInitDecryptKey(String code) {
        String appKey = code + AldaNoGameSDK.getInstance().getPubkey();
        // Keeps characters 5 through 20, exactly 16 of them. Example: with a five-character code,
        // these are the first 16 characters of the public key. A joined string shorter than 21
        // characters makes substring throw out of this method.
        appKey = appKey.substring(5, 21);
        LogUtil.i("getInitDecryptKey" + "   " + "key = " + appKey);
        return MD5.md5(appKey);
    }

    /**
     * 一般接口 秘钥
     */
    public static String getParamsEncryptKey() {
        return AldaNoGameSDK.getInstance().getSecKey();
    }

    /**
     * 获取token
     */
    public static String getToken(String appsecret, String appid,
                                  String openid, String openuname, String timestamp) {
        // Two rounds: MD5 of appid, openid, openuname and appsecret in that order, then MD5 of
        // that hash with the timestamp appended.
        String first = appid + openid + openuname + appsecret;
        String firstMD5 = MD5.md5(first);

        String second = firstMD5 + timestamp;
        return MD5.md5(second);
    }

    /**
     * 获取手机的状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = 0;
        try {
            // Reads the internal status_bar_height dimension id by reflection; any failure along
            // the way is printed and leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            resourceId = (int) field.get(obj);
            result = activity.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return result;
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float px2dip(Context context, float pxValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float scale = context.getResources().getDisplayMetrics().density;
        LogUtil.d("density=" + displayMetrics.density + ",densityDpi=" + displayMetrics.densityDpi + ",scaledDensity=" + displayMetrics.scaledDensity);
        // Divides by density without rounding: 30 px at density 2 gives 15.0.
        return pxValue / scale;
    }

    public static int getStatusBarHeightDp(Activity activity) {
        int result = 0;
//获取状态栏高度的资源id
        int resourceId = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            resourceId = (int) field.get(obj);
//根据资源ID获取响应的尺寸值

            result = activity.getResources().getDimensionPixelSize(resourceId);
            // The pixel height is converted to dp and truncated: 72 px at density 3 gives 24.
            result = (int) px2dip(activity, result);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 支付结果回调给游戏的内容: {"order_no":订单号,"msg":说明}
     */
    public static String payResultJson(String order_no, String msg) {
        // org.json's put drops the key when the value is null, so a null order_no or msg is left
        // out of the JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", order_no);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
