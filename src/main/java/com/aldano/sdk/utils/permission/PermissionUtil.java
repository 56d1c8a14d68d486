/*
 * Checks runtime permissions and opens the app's system settings page. Below API level M every
 * check reports true, since those permissions are granted at install time; from M on, a check
 * passes only when every listed permission is granted.
 */
package com.aldano.sdk.utils.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.aldano.sdk.utils.LogUtil;

public class PermissionUtil {

    /**
     * Permission sets checked by checkCameraPermission and checkAlbumPermission; the album set
     * needs both storage read and write.
     */
    private static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    private static final String[] ALBUM_PERMISSION = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Opens the app-details settings screen for this package through a "package:" URI; no new-task
     * flag is set, so callers pass an Activity context.
     */
    public static void toSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 检查拍照权限
     *
     * @param context
     * @return
     */
    public static boolean checkCameraPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return checkPermission(context, CAMERA_PERMISSION);
        }
    }

    /**
     * 检查相册权限
     *
     * @param context
     * @return
     */
    public static boolean checkAlbumPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return checkPermission(context, ALBUM_PERMISSION);
        }
    }


    /**
     * Stops at the first permission that is not granted; an empty list returns true.
     */
    public static boolean checkPermission(Context context, String... perms) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtil.i("hasPermissions: API version < M, returning true by default");
            // pre-M permissions are granted at install time
            return true;
        }

        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
