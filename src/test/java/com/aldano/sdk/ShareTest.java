/*
 * Sends shares through AldaNoGameSDK.shareForType and the third-party share dialog, and reads what
 * reached WXAPIStandIn.lastReq or Tencent.lastMethod and lastBundle. Those fields are static, so
 * startAndClear resets them, starts the game and resets toasts, making toast counts start from
 * zero in every test. Helpers write real PNG files, or files of an exact byte size, to hit the
 * image paths and size limits.
 */
package com.aldano.sdk;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.aldano.sdk.dialog.AldaNoThirdShareDialog;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.NJShareInfoType;
import com.aldano.sdk.model.NJSharePattern;
import com.aldano.sdk.p.view.control.NJShareUtils;
import com.game.jjpt.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIStandIn;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static com.aldano.sdk.model.NJShareInfoType.IMAGE;
import static com.aldano.sdk.model.NJShareInfoType.URL;
import static com.aldano.sdk.model.NJSharePattern.QQ;
import static com.aldano.sdk.model.NJSharePattern.QQZONE;
import static com.aldano.sdk.model.NJSharePattern.WEIXIN;
import static com.aldano.sdk.model.NJSharePattern.WEIXIN_CIRCLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** shareForType to the WeChat and QQ stand-ins, and the third-party share dialog. */
public class ShareTest extends SdkTestSupport {
    private static final String LINK = "http://127.0.0.1/share";
    private MainActivity game;

    @Before
    public void startAndClear() throws Exception {
        WXAPIStandIn.lastReq = null;
        WXAPIStandIn.supportApi = 0;
        Tencent.lastMethod = null;
        Tencent.lastBundle = null;
        game = startGame();
        ShadowToast.reset();
        // With invalid image data disallowed, decoding bytes that are no image gives no bitmap,
        // which the size-limit test relies on.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /**
     * Idles the main looper so posted work and toasts run before the assertions.
     */
    private void share(NJSharePattern pattern, NJShareInfoType type, String image) {
        AldaNoGameSDK.getInstance().shareForType(info(pattern, type, image));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NJShareInfo info(NJSharePattern pattern, NJShareInfoType type, String image) {
        NJShareInfo info = new NJShareInfo();
        info.setShareUrl(LINK);
        info.setTitle("title");
        info.setImagePath(image);
        info.setSharePattern(pattern);
        info.setShareInfoType(type);
        return info;
    }

    /**
     * Reads and clears the last request, so a later assertNull on lastReq covers only shares after
     * this call.
     */
    private static SendMessageToWX.Req wxReq() {
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIStandIn.lastReq;
        WXAPIStandIn.lastReq = null;
        return req;
    }

    /**
     * A 300x200 PNG always named shot.png, so a second call in the same directory overwrites the
     * first.
     */
    private static String png(File dir) throws Exception {
        File f = new File(dir, "shot.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    /**
     * A file of exactly the given length that is not an image, used to test size thresholds.
     */
    private String sized(long bytes) throws Exception {
        File f = new File(game.getFilesDir(), "big" + bytes + ".png");
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(bytes);
        }
        return f.getPath();
    }

    /**
     * A URL share to WEIXIN uses the session scene, a "webpage" transaction prefix and no
     * thumbnail. An image share to WEIXIN_CIRCLE with supportApi at the threshold gets a
     * FileProvider URI and a 120x120 thumbnail; one below it gets the file's plain path.
     */
    @Test
    public void weChatUrlAndImageSharesReachTheStandIn() throws Exception {
        share(WEIXIN, URL, null);
        SendMessageToWX.Req req = wxReq();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(LINK, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.transaction.startsWith("webpage"));
        assertNull(req.message.thumbData);

        // WeChat new enough: a FileProvider URI to the file on external storage
        WXAPIStandIn.supportApi = 0x27000D00;
        share(WEIXIN_CIRCLE, IMAGE, png(Environment.getExternalStorageDirectory()));
        req = wxReq();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.transaction.startsWith("img"));
        assertEquals("content://com.aldano.sdk.fileprovider/external/shot.png",
                ((WXImageObject) req.message.mediaObject).imagePath);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(120, thumb.getWidth());
        assertEquals(120, thumb.getHeight());

        // one step older: the plain path
        WXAPIStandIn.supportApi = 0x27000D00 - 1;
        String path = png(game.getFilesDir());
        share(WEIXIN_CIRCLE, IMAGE, path);
        assertEquals(path, ((WXImageObject) wxReq().message.mediaObject).imagePath);
    }

    /**
     * A missing file, a null content type and a QQ pattern passed to shareWeinXin each end in
     * their own toast; a null pattern shows no toast, and none of these sends anything.
     */
    @Test
    public void weChatMissingImageAndUnsupportedShareSendNothing() throws Exception {
        share(WEIXIN, IMAGE, new File(game.getFilesDir(), "none.png").getPath());
        assertEquals("获取图片内容为空，请检查分享图片的路径是否正确", ShadowToast.getTextOfLatestToast());
        share(WEIXIN, null, null);
        assertEquals("暂不支持此种内容的分享", ShadowToast.getTextOfLatestToast());
        NJShareUtils.shareWeinXin(info(QQ, URL, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂不支持此种分享方式", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        share(null, URL, null);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(WXAPIStandIn.lastReq);
        assertNull(Tencent.lastMethod);
    }

    /**
     * QQ URL, Qzone URL, QQ image and Qzone image shares use req_type 1, 3, 5 and 3; the QQ image
     * share adds cflag 2. The first toast comes from the share listener's onError with code -1.
     */
    @Test
    public void qqUrlAndImageSharesReachTheStandInAndItsAnswerTheListener() throws Exception {
        String path = png(game.getFilesDir());
        share(QQ, URL, path);
        assertEquals("shareToQQ", Tencent.lastMethod);
        assertEquals(1, Tencent.lastBundle.getInt("req_type"));
        assertEquals("title", Tencent.lastBundle.getString("title"));
        assertEquals(LINK, Tencent.lastBundle.getString("targetUrl"));
        assertEquals("onError  code = -1  msg = QQ未安装", ShadowToast.getTextOfLatestToast());

        share(QQZONE, URL, path);
        assertEquals("shareToQzone", Tencent.lastMethod);
        assertEquals(3, Tencent.lastBundle.getInt("req_type"));
        assertEquals(LINK, Tencent.lastBundle.getString("targetUrl"));
        assertEquals(Arrays.asList(path), Tencent.lastBundle.getStringArrayList("imageUrl"));

        share(QQ, IMAGE, path);
        assertEquals("shareToQQ", Tencent.lastMethod);
        assertEquals(5, Tencent.lastBundle.getInt("req_type"));
        assertEquals(2, Tencent.lastBundle.getInt("cflag"));
        assertEquals(path, Tencent.lastBundle.getString("imageLocalUrl"));

        share(QQZONE, IMAGE, path);
        assertEquals("publishToQzone", Tencent.lastMethod);
        assertEquals(3, Tencent.lastBundle.getInt("req_type"));
        assertEquals(Arrays.asList(path), Tencent.lastBundle.getStringArrayList("imageUrl"));
    }

    private Dialog showDialog(String url) {
        // The dialog is a singleton shown over the game; the newest dialog is the one just shown.
        AldaNoThirdShareDialog.getInstance().show(game, url, "title", null);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The grid must hold five targets, and every tap must close the dialog; the test shows
     * positions 0 to 4 going to WeChat session, WeChat timeline, QQ, Qzone and copy link.
     */
    private void tap(Dialog dialog, int pos) {
        GridView grid = dialog.findViewById(game.getResources().getIdentifier("grid_share", "id", "com.aldano.sdk"));
        assertEquals(5, grid.getAdapter().getCount());
        click(grid.getAdapter().getView(pos, null, grid), "ll_icon");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareDialogTargetsCopyAndClose() throws Exception {
        tap(showDialog(LINK), 0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, wxReq().scene);
        tap(showDialog(LINK), 1);
        SendMessageToWX.Req req = wxReq();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(LINK, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        tap(showDialog(LINK), 2);
        assertEquals("shareToQQ", Tencent.lastMethod);
        assertEquals(LINK, Tencent.lastBundle.getString("targetUrl"));
        tap(showDialog(LINK), 3);
        assertEquals("shareToQzone", Tencent.lastMethod);
        assertEquals(LINK, Tencent.lastBundle.getString("targetUrl"));

        tap(showDialog(LINK), 4);
        ClipboardManager clip = game.getSystemService(ClipboardManager.class);
        assertEquals(LINK, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // An empty link is not copied and shows its own toast.
        tap(showDialog(""), 4);
        assertEquals("复制链接为空", ShadowToast.getTextOfLatestToast());

        Dialog dialog = showDialog(LINK);
        click(dialog.getWindow().getDecorView(), "tv_close");
        assertFalse(dialog.isShowing());
    }

    /**
     * Limits are checked before decoding: 10485759 bytes reaches decoding and fails with one
     * toast, 10485760 (10 * 1024 * 1024) adds no toast and sends nothing. For QQ, 5242879 bytes
     * reaches shareToQQ, while 5242880 bytes to Qzone makes no call.
     */
    @Test
    public void sizeLimitsAreTenMbForWeChatAndFiveForQq() throws Exception {
        // under 10 MB passes to decoding (these bytes are no image), 10 MB stops silently
        share(WEIXIN, IMAGE, sized(10 * 1024 * 1024 - 1));
        assertEquals(1, ShadowToast.shownToastCount());
        share(WEIXIN, IMAGE, sized(10 * 1024 * 1024));
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(WXAPIStandIn.lastReq);

        share(QQ, IMAGE, sized(5 * 1024 * 1024 - 1));
        assertEquals("shareToQQ", Tencent.lastMethod);
        Tencent.lastMethod = null;
        share(QQZONE, IMAGE, sized(5 * 1024 * 1024));
        assertNull(Tencent.lastMethod);
    }

    @Test
    public void sceneFollowsPatternForLinksAndImages() throws Exception {
        share(WEIXIN_CIRCLE, URL, null);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wxReq().scene);
        share(WEIXIN, IMAGE, png(game.getFilesDir()));
        assertEquals(SendMessageToWX.Req.WXSceneSession, wxReq().scene);
    }
}
