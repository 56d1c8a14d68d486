/*
 * Sends a share described by an NJShareInfo to WeChat or QQ. shareWeinXin and shareQQ choose the
 * image path or the link path from the info's content type. Each path then chooses the WeChat
 * scene or the QQ call from the share pattern, and shows a toast or does nothing for combinations
 * it does not handle. The WeChat image path builds a PNG thumbnail. When both the WeChat support
 * check and the Android version check pass, it gives WeChat a FileProvider content URI instead of
 * a raw file path. All sends use the API objects held by DefaultSDKHandler and the context from
 * AldaNoGameSDK.
 */
package com.aldano.sdk.p.view.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.NJShareInfoType;
import com.aldano.sdk.model.NJSharePattern;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * 微信及QQ分享工具类
 */

public class NJShareUtils {

    public static void shareWeinXin(NJShareInfo njShareInfo) {
        // A null info is ignored with no toast or log; any content type other than IMAGE or URL
        // only shows a toast.
        if (njShareInfo != null) {
            LogUtil.d("微信分享 分享信息：" + njShareInfo.toString());
            // 进行分享
            if (njShareInfo.getShareInfoType() == NJShareInfoType.IMAGE) {
                //分享图片
                toWXImage(njShareInfo);
            } else if (njShareInfo.getShareInfoType() == NJShareInfoType.URL) {
                // 分享链接
                toWXURl(njShareInfo);
            } else {
                AldaNoToast.showToastLong(AldaNoGameSDK.getInstance().getContext(), "暂不支持此种内容的分享");
            }
        }
    }

    /**
     * 微信分享图片
     */
    public static void toWXImage(NJShareInfo njShareInfo) {
        // The size gate only reads file.length(), which is 0 for a missing file, so a bad path
        // passes it and is caught later when decoding returns null. Files of 10 MB or more are
        // only logged, with no toast to the user.
        File file = new File(njShareInfo.getImagePath());
        if (file != null && file.length() < 10 * 1024 * 1024) {// 要求图片不能超过10M
            LogUtil.d("微信分享 图片大小：" + file.length());
            String fileUri;
            // A content URI is used only when both the WeChat support check and the Android N
            // check pass; otherwise WeChat receives the plain path stored in the info object.
            if (checkVersionValid(AldaNoGameSDK.getInstance().getContext()) && checkAndroidNotBelowN()) {
                fileUri = getFileUri(AldaNoGameSDK.getInstance().getContext(), file);
                LogUtil.d("FileProvider的方式  图片路径：" + fileUri);
            } else {
                fileUri = njShareInfo.getImagePath();
                LogUtil.d("图片路径：" + fileUri);
            }
            // 初始化WXImageObject和WXMediaMessage对象
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(fileUri);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // 设置缩略图
            //组装bmp  1.缩放原图  2.正方形
            Bitmap bmp = BitmapFactory.decodeFile(njShareInfo.getImagePath());
            if (bmp != null) {
                // The thumbnail is forced to 120x120 without keeping the aspect ratio, so a
                // 1920x1080 image is squashed into a square. The full bitmap is recycled right
                // after scaling and bmpToByteArray recycles the thumbnail, so neither bitmap may
                // be used after this point.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                bmp.recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");//transaction字段用于唯一标识一个请求
                req.message = msg;
                // Only WEIXIN (chat) and WEIXIN_CIRCLE (timeline) map to a scene; any other
                // pattern shows a toast and returns before anything is sent.
                if (njShareInfo.getSharePattern() == NJSharePattern.WEIXIN) {
                    //分享给朋友
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (njShareInfo.getSharePattern() == NJSharePattern.WEIXIN_CIRCLE) {
                    //朋友圈分享
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    AldaNoToast.showToastLong(AldaNoGameSDK.getInstance().getContext(), "暂不支持此种分享方式");
                    return;
                }
                //调用api接口，发送数据到微信
                boolean sent = DefaultSDKHandler.getInstance().getWxApi().sendReq(req);
                // sendReq's result only says whether the request was handed to WeChat; it is
                // logged and not returned to the caller.
                LogUtil.d("微信分享 调用微信界面结果：" + sent);
            }else {
                // Reached when BitmapFactory cannot decode the path, which includes a missing file
                // that passed the size check.
                AldaNoToast.showToastLong(AldaNoGameSDK.getInstance().getContext(), "获取图片内容为空，请检查分享图片的路径是否正确");
            }
        } else {
            LogUtil.d("微信分享 图片过大！");
        }
    }

    /**
     * Shares getShareUrl() as a webpage message with no title, description or thumbnail; the scene
     * choice works as in toWXImage.
     */
    public static void toWXURl(NJShareInfo njShareInfo) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = njShareInfo.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (njShareInfo.getSharePattern() == NJSharePattern.WEIXIN) {
            //分享给朋友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (njShareInfo.getSharePattern() == NJSharePattern.WEIXIN_CIRCLE) {
            //朋友圈分享
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            AldaNoToast.showToastLong(AldaNoGameSDK.getInstance().getContext(), "暂不支持此种分享方式");
            return;
        }
        boolean sent = DefaultSDKHandler.getInstance().getWxApi().sendReq(req);
        LogUtil.d("微信分享 调用微信界面结果：" + sent);
    }

    /**
     * The authority is the package name plus ".fileprovider", so com.example.game gives
     * com.example.game.fileprovider. The manifest must declare a provider with exactly that
     * authority, or getUriForFile throws. Read access is granted to the WeChat package so that
     * WeChat can open the content URI. Returns null when the file is null or absent.
     */
    public static String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            String authority;
            String packageName = context.getPackageName();
            LogUtil.d("packageName: " + packageName);
            authority = packageName + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }

    /**
     * PNG is lossless, so the quality value 100 does not change the output. The bytes are already
     * in the stream when the bitmap is recycled, so the result is unaffected, but the caller's
     * bitmap is unusable afterwards when needRecycle is true.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch only prints the trace.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * QQ分享
     */
    public static void shareQQ(NJShareInfo njShareInfo) {
        // Works like shareWeinXin: a null info is ignored, IMAGE and URL are routed, and other
        // types show a toast.
        if (njShareInfo != null) {
            LogUtil.d("QQ分享 分享信息：" + njShareInfo.toString());
            // 进行分享
            if (njShareInfo.getShareInfoType() == NJShareInfoType.IMAGE) {
                //分享图片
                toQQImage(njShareInfo);
            } else if (njShareInfo.getShareInfoType() == NJShareInfoType.URL) {
                // 分享链接
                toQQURl(njShareInfo);
            } else {
                AldaNoToast.showToastLong(AldaNoGameSDK.getInstance().getContext(), "暂不支持此种内容的分享");
            }
        }
    }

    private static void toQQURl(NJShareInfo njShareInfo) {
        // QQ sends the title and link through shareToQQ. QQZONE sends the same data plus a
        // one-element image list taken from getImagePath(). Any other pattern does nothing.
        if (njShareInfo.getSharePattern() == NJSharePattern.QQ) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", njShareInfo.getTitle());
            bundle.putString("targetUrl", njShareInfo.getShareUrl());
            DefaultSDKHandler.getInstance().getQQTencent().shareToQQ(AldaNoGameSDK.getInstance().getContext(), bundle, new BaseUiListener());
        }else if(njShareInfo.getSharePattern() == NJSharePattern.QQZONE){
            Bundle params = new Bundle();
            params.putInt("req_type", 3);
            params.putString("title", njShareInfo.getTitle());
            params.putString("targetUrl", njShareInfo.getShareUrl());
            ArrayList<String> imgUrlList = new ArrayList<String>();
            imgUrlList.add(njShareInfo.getImagePath());
            params.putStringArrayList("imageUrl", imgUrlList);
            DefaultSDKHandler.getInstance().getQQTencent().shareToQzone(AldaNoGameSDK.getInstance().getContext(), params, new BaseUiListener());
        }
    }

    private static void toQQImage(NJShareInfo njShareInfo) {
        String localPath = njShareInfo.getImagePath();
        File file = new File(localPath);
        // QQ images must be under 5 MB, half the WeChat limit. As in toWXImage, a missing file has
        // length 0 and passes. Patterns other than QQ and QQZONE are ignored without a message.
        if (file != null && file.length() < 5 * 1024 * 1024) {// 要求图片不能超过5M
            LogUtil.d("QQ分享 图片大小：" + file.length());
            if (njShareInfo.getSharePattern() == NJSharePattern.QQ) {
                Bundle params = new Bundle();
                params.putString("imageLocalUrl", njShareInfo.getImagePath());
                params.putString("appName", "战之刃：幸存者");
                params.putInt("req_type", 5);
                params.putInt("cflag", 2);
                DefaultSDKHandler.getInstance().getQQTencent().shareToQQ(AldaNoGameSDK.getInstance().getContext(), params, new BaseUiListener());
            } else if (njShareInfo.getSharePattern() == NJSharePattern.QQZONE) {
                ArrayList<String> imgUrlList = new ArrayList<String>();
                imgUrlList.add(njShareInfo.getImagePath());
                Bundle params = new Bundle();
                params.putInt("req_type", 3);
                params.putStringArrayList("imageUrl", imgUrlList);
                // Zone image shares go through publishToQzone, while zone link shares use
                // shareToQzone.
                DefaultSDKHandler.getInstance().getQQTencent().publishToQzone(AldaNoGameSDK.getInstance().getContext(), params, new BaseUiListener());
            }
        } else {
            LogUtil.d("QQ分享 图片过大！");
        }
    }

    /**
     * 判断手机微信版本是否支持分享功能
     *
     * @return 如果支持返回true，否则返回false。
     */
    public static boolean checkVersionValid(Context context) {
        // Compares the API level supported by the installed WeChat against a fixed threshold.
        // Together with checkAndroidNotBelowN, it decides between a content URI and a raw path.
        if (DefaultSDKHandler.getInstance().getWxApi().getWXAppSupportAPI() >= 0x27000D00) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前SDK版本是否 >= 24,Android N = SDK 24.
     */
    public static boolean checkAndroidNotBelowN() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Appends the current time in milliseconds to the type, so "img" becomes "img" followed by the
     * millis; a null type gives just the millis. WeChat returns this string in its response.
     */
    private static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
