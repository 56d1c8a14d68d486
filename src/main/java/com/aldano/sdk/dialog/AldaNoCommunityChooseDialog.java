/*
 * Shows a choice dialog offering camera, photo album or close, and reports the choice through a
 * ChooseCallback. show stores the callback and, on the UI thread, replaces any visible dialog with
 * a freshly built one whose buttons initListener wires up. Picking camera or album first checks
 * the matching permission. When granted, the callback fires and the dialog closes; when not, a
 * permission request is made, only its outcome is logged, and the user has to tap again. The
 * clickType field, shared by the button handlers and the dismiss listener, makes onBackCallback
 * fire only when the dialog closes without a choice.
 */
package com.aldano.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.permission.CheckPermissionAdapter;
import com.aldano.sdk.utils.permission.PermissionUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

/**
 * desc 选择拍照或相册的弹窗
 */
public class AldaNoCommunityChooseDialog extends AldaNoBaseFragment {

    private Activity mContext;
    private AldaNoBaseActivity mActivity;
    private TextView tv_take_picture;
    private TextView tv_photo_album;
    private TextView tv_close;
    /**
     * Set by show before the dialog is built; the listeners call it without a null check, so show
     * must be the entry point.
     */
    private ChooseCallback mChooseCallback;
    private Dialog njCustomDialog;

    /**
     * 0 means no choice was made; 1 and 2 are set just before an album or camera dismissal so the
     * dismiss listener can tell those apart from a plain close.
     */
    private int clickType = 0;

    public AldaNoCommunityChooseDialog() {
    }

    /**
     * Builds a new window-style dialog from the layout resource and finds its three buttons by
     * resource name before wiring listeners; it runs afresh on each show.
     */
    private Dialog generateDialogRegisterEvents(Activity context) {
        this.mContext = context;
        njCustomDialog = AldaNoDialogUtil.getWinDialog(this.mContext,
                AldaNoResourceUtil.getLayout(this.mContext,
                        "nj_dialog_community_choose_view"));
        tv_take_picture = njCustomDialog.
                findViewById(AldaNoResourceUtil.getId(this.mContext,
                        "tv_take_picture"));
        tv_photo_album = njCustomDialog.
                findViewById(AldaNoResourceUtil.getId(this.mContext,
                        "tv_photo_album"));
        tv_close = njCustomDialog.
                findViewById(AldaNoResourceUtil.getId(this.mContext,
                        "tv_close"));

        initListener();
        return njCustomDialog;
    }

    static AldaNoCommunityChooseDialog _INSTANCE;

    /**
     * One shared instance, so only one callback and one dialog are tracked at a time across all
     * callers.
     */
    public synchronized static AldaNoCommunityChooseDialog getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new AldaNoCommunityChooseDialog();
        }
        return _INSTANCE;
    }

    private void initListener() {
        tv_take_picture.setOnClickListener(v -> {
                //权限判断
            initPermissionCamera();
        });
        tv_photo_album.setOnClickListener(v -> {
            //权限判断
            initPermission();
        });

        tv_close.setOnClickListener(v -> {
            dismissDialog();
        });

        // Every dismissal passes through here: with clickType 0, from the close button or any
        // other dismissal, the back callback fires; otherwise the choice callback has already run,
        // and the flag is reset to 0 for the next showing.
        if (njCustomDialog != null) {
            njCustomDialog.setOnDismissListener(dialog -> {
                //clickType :  0--底部的关闭 1--点击相册的关闭  2--点击拍照的关闭
                if (clickType == 0) {
                    mChooseCallback.onBackCallback();
                } else {
                    clickType = 0;
                }
            });
        }
    }

    public void dismissDialog() {
        if (njCustomDialog != null) {
            njCustomDialog.dismiss();
        }
    }

    //相冊权限
    public void initPermission() {
        // Example: with storage access granted, onPhotoAlbumCallback runs, clickType becomes 1,
        // and the dismiss that follows skips onBackCallback and resets clickType to 0.
        if (PermissionUtil.checkAlbumPermission(mContext)) {
            mChooseCallback.onPhotoAlbumCallback();
            clickType = 1;
            dismissDialog();
        } else {
            // Without access, read and write storage permissions are requested; both results are
            // only logged and the dialog stays open.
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
    }

    //相机权限
    public void initPermissionCamera() {
        // Same flow as the album path but for the camera permission, marking the dismissal with
        // clickType 2.
        if (PermissionUtil.checkCameraPermission(mContext)) {
            mChooseCallback.onTakePictureCallback();
            clickType = 2;
            dismissDialog();
        } else {
            SoulPermission.getInstance()
                    .checkAndRequestPermission("android.permission.CAMERA", new CheckPermissionAdapter() {
                        @Override
                        public void onPermissionOk(Permission permission) {
                            LogUtil.i("onAllPermissionOk: 成功");
                        }

                        @Override
                        public void onPermissionDenied(Permission refusedPermission) {
                            LogUtil.i("onPermissionDenied: 失败");
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_dialog_community_choose_view"), container, false);
        // Buttons are looked up on njCustomDialog rather than on the inflated view, so this relies
        // on a dialog already built by show.
        tv_take_picture = njCustomDialog.
                findViewById(AldaNoResourceUtil.getId(mContext,
                        "tv_take_picture"));
        tv_photo_album = njCustomDialog.
                findViewById(AldaNoResourceUtil.getId(mContext,
                        "tv_photo_album"));
        tv_close = njCustomDialog.
                findViewById(AldaNoResourceUtil.getId(mContext,
                        "tv_close"));

        initListener();
        return view;
    }

    public void show(Activity activity, ChooseCallback callback) {
        this.mChooseCallback = callback;
        // Because the callback was replaced before this runs, dismissing a still-visible dialog
        // with clickType 0 reports onBackCallback to the new callback.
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
            njCustomDialog.show();
        });
    }

    public interface ChooseCallback {
        /**
         * 点击关闭的回调
         */
        void onBackCallback();

        /**
         * 点击拍照的回调
         */
        void onTakePictureCallback();

        /**
         * 点击相册的回调
         */
        void onPhotoAlbumCallback();
    }
}
