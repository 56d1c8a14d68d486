/*
 * Hosts a community web page in a dialog built around a WebView and bridges the page to native
 * actions. show records the URL and, on the UI thread, replaces any visible dialog with one whose
 * WebView initWebView configures, wires and loads. onCreateView does the same setup for fragment
 * use, taking the URL from its arguments. Page script reaches native code through the object
 * exposed as myFun, which can close the dialog, open another web dialog or request storage access.
 * File inputs launch a system picker with request code 1, and onActivityResult answers whichever
 * chooser callback is pending, then clears both.
 */
package com.aldano.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.MediaUtility;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * desc 社区H5页面弹窗
 */
public class AldaNoCommunityDialog extends AldaNoBaseFragment {

    private Activity mContext;
    private AldaNoBaseActivity mActivity;
    /**
     * The WebView of whichever dialog or fragment view was built last; initWebView and the
     * back-key handler both act on it.
     */
    private WebView nj_webivew;
    private Dialog njCustomDialog;
    /**
     * Kept so that onActivityResult can reach the pending file chooser callbacks stored on it.
     */
    private MyWebChromeClient myWebChromeClient;
    private NJWebViewInterface webViewInterface;

    /**
     * Page to load; it is set by show or read from the fragment arguments, and it must be in place
     * before initWebView, since loadUrl reads it there.
     */
    private String h5_url;

    public AldaNoCommunityDialog() {
    }

    /**
     * Builds the dialog from the same layout the fragment uses and sets up its WebView; each show
     * replaces the previous dialog and the WebView reference.
     */
    private Dialog generateDialogRegisterEvents(Activity context) {
        this.mContext = context;
        njCustomDialog = AldaNoDialogUtil.CustomDialog(this.mContext,
                AldaNoResourceUtil.getLayout(this.mContext,
                        "nj_fragment_big_h5"));
        nj_webivew = njCustomDialog.
                findViewById(AldaNoResourceUtil.getId(this.mContext,
                        "nj_webivew"));
        initWebView();
        return njCustomDialog;
    }

    static AldaNoCommunityDialog _INSTANCE;

    /**
     * Lazily creates one shared instance, so all callers share one dialog, one URL and one WebView
     * field.
     */
    public synchronized static AldaNoCommunityDialog getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new AldaNoCommunityDialog();
        }
        return _INSTANCE;
    }

    private void takeImage() {
    }

    private void takePhoto() {
        // Asks a camera app to write the full-size photo into a new file, using request code 2.
        Intent intentImage = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intentImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
        mContext.startActivityForResult(intentImage, 2);
    }

    /**
     * Returns a new empty file in the app-specific external Pictures folder, named JPEG_ plus a
     * yyyyMMdd_HHmmss timestamp, an underscore and a unique suffix before .jpg; on an IOException
     * the trace is printed and null is returned.
     */
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public void dismissDialog() {
        if (njCustomDialog != null) {
            njCustomDialog.dismiss();
        }
    }

    //相冊权限
    public void initPermission() {
        // Requests storage read and write permissions for the page; both outcomes are only logged,
        // so the page gets no direct reply.
        SoulPermission.getInstance()
                .checkAndRequestPermissions(Permissions.build("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                LogUtil.i("onAllPermissionOk: 成功");
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                LogUtil.i("onPermissionDenied: 失败");
                            }
                        });
    }

    /**
     * Needs nj_webivew and h5_url already set; settings, clients and the script bridge are all
     * installed before loadUrl so the first page already sees them.
     */
    public void initWebView() {

        //背景透明
        nj_webivew.setBackgroundColor(Color.TRANSPARENT);
        // Also clears the background drawable's alpha so that what lies behind the page shows
        // through.
        nj_webivew.getBackground().setAlpha(0);

        WebSettings settings = nj_webivew.getSettings();
        settings.setAllowFileAccess(true);//设置可以访问文件
        nj_webivew.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setJavaScriptEnabled(true);//设置支持js
        settings.setDefaultTextEncodingName("UTF-8");//设置字符编码
        // Together with setLoadWithOverviewMode, makes the page honour its viewport tag and start
        // zoomed out to fit the screen width.
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        // API 21 and up also block HTTP resources inside HTTPS pages; API 19 and up use a hardware
        // layer, while API 11 to 18 fall back to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            nj_webivew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        nj_webivew.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only http or https requests go to the default handling; any other scheme gets
                // null, which tells the WebView to load the resource itself.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return null;
                }
            }

            //本站链接在当前WebView内加载, 其它站点交给浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is handed to openLink along with the start URL for comparison;
                // returning true stops the WebView from loading the URL on its own.
                NJWebViewInterface.openLink(view, h5_url, url);
                return true;
            }

        });
        myWebChromeClient = new MyWebChromeClient();
        nj_webivew.setWebChromeClient(myWebChromeClient);

        // Page script callbacks: a close request dismisses this dialog, an H5 URL opens in a
        // separate web dialog over the same activity, and a permission request asks for storage
        // access.
        webViewInterface = new NJWebViewInterface(getActivity(), new NJWebViewCallBack() {
            @Override
            public void communityClose() {
                super.communityClose();
                dismissDialog();
            }

            @Override
            public void getH5Url(String url) {
                super.getH5Url(url);
                LogUtil.i("getH5Url:" + url);
                AldaNoWebDialog.getInstance().show(mContext, url, "");
            }

            @Override
            public void getPermission() {
                super.getPermission();
                initPermission();
            }
        });
        // Page script reaches this object as window.myFun.
        nj_webivew.addJavascriptInterface(webViewInterface, "myFun");
        nj_webivew.loadUrl(h5_url);
        LogUtil.i("h5_url:" + h5_url);
    }

    /**
     * Answers file inputs on the page by opening a system content picker with request code 1 and
     * keeping the callback until onActivityResult replies.
     */
    private class MyWebChromeClient extends WebChromeClient {
        public ValueCallback<Uri[]> mFilePathCallbacks;
        public ValueCallback<Uri> mFilePathCallback;

        /*** 低版本WebView选择文件时调用 ***/
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            mFilePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            mFilePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            mFilePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mFilePathCallbacks = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("测试");
        // Only picker results are handled here; request code 2 from takePhoto goes straight to the
        // base class.
        if (requestCode == 1) {
            if (null != myWebChromeClient.mFilePathCallback) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

                if (result != null) {
                    String path = MediaUtility.getPath(AldaNoGameSDK.getInstance().getApplication(), result);
                    File file = new File(path);
                    Uri uri = Uri.fromFile(file);
                    myWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                } else {
                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                }
            }

            if (null != myWebChromeClient.mFilePathCallbacks) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

                if (result != null) {
                    String path = MediaUtility.getPath(AldaNoGameSDK.getInstance().getApplication(), result);
                    File file = new File(path);
                    Uri uri = Uri.fromFile(file);
                    myWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                } else {
                    myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                }
            }

            // Both callbacks are cleared after answering so the next picker never reuses a stale
            // one.
            myWebChromeClient.mFilePathCallback = null;
            myWebChromeClient.mFilePathCallbacks = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // In the fragment path the URL comes from the arguments under key h5_url; without
        // arguments the previous h5_url value stays.
        Bundle bundle = getArguments();
        if (bundle != null) {
            h5_url = bundle.getString("h5_url");
        }

        mContext = getActivity();
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mContext, "nj_fragment_big_h5"), container, false);
        nj_webivew = view.
                findViewById(AldaNoResourceUtil.getId(mContext,
                        "nj_webivew"));

        initWebView();
        return view;
    }


    public void show(Activity activity, String h5_url) {
        this.h5_url = h5_url;
        // Runs on the UI thread; a visible dialog is dismissed and dropped before a new one, with
        // a new WebView, is built and shown.
        activity.runOnUiThread(() -> {
            if (njCustomDialog != null && njCustomDialog.isShowing()) {
                LogUtil.e("njCustomDialog is showing ");
                njCustomDialog.dismiss();
                njCustomDialog = null;
            }
            njCustomDialog = generateDialogRegisterEvents(activity);
            if (njCustomDialog == null) {
                LogUtil.e("The update dialog target is null!");
                return;
            }
            njCustomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back steps through the WebView history first; only when there is no history
                    // does returning false leave the key to the dialog's normal handling, and
                    // repeat events of a held key also fall through to it.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        if (nj_webivew != null && nj_webivew.canGoBack() == false) {
                            return false;
                        }
                        nj_webivew.goBack();
                        return true;
                    }
                    return false;
                }
            });
            njCustomDialog.show();
        });
    }
}
