/*
 * Builds credentials for auto-created accounts and saves a view as a JPEG. snapshoot asks for
 * external storage write permission and builds the view's drawing cache. 100 ms later it writes
 * the bitmap to a folder on external storage. It then adds the file to MediaStore images and
 * broadcasts a media scan for it.
 */
package com.aldano.sdk.p.view.control;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.aldano.sdk.utils.permission.CheckPermissionAdapter;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

/**
 *用户无密码账号生产
 */

public class NJSdkImpCommonUtils {

    /**
     * The name is nj, then the last 7 digits of the current time in milliseconds, then a random
     * number from 10 to 99; e.g. a time ending 1234567 and a random 42 give nj123456742, always 11
     * characters.
     */
    public static String getAutoCreateUserName() {
        String curTime = String.valueOf(System.currentTimeMillis());
        return "nj"+ curTime.substring(curTime.length() - 7, curTime.length())+(new Random().nextInt(90)+10);
    }

    /**
     * SecureRandom nextInt(900000) plus 100000 gives a six-digit numeric password from 100000 to
     * 999999.
     */
    public static String getRandomPassword() {
        return   ""+(new SecureRandom().nextInt(900000)+100000);
    }

    public static void snapshoot(final Activity activity, final View parentView, final String fileName) {
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new CheckPermissionAdapter() {
            @Override
            public void onPermissionOk(Permission permission) {
                // The cache is enabled and built here so that getDrawingCache can return a bitmap
                // in the delayed task.
                parentView.setDrawingCacheEnabled(true);
                parentView.buildDrawingCache();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = parentView.getDrawingCache();
                        // If the cache yields no bitmap, nothing is written and the cache is not
                        // destroyed.
                        if (bmp != null) {
                            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/nextjoysdk");
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            File myCaptureFile = new File(folder, fileName);
                            BufferedOutputStream bos = null;
                            try {
                                if (!myCaptureFile.exists()) {
                                    myCaptureFile.createNewFile();
                                }
                                bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                                // JPEG at quality 90. An existing file named fileName is
                                // overwritten.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);//设置保存参数
                                bos.flush();
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The cache is released after the write attempt, even when that
                            // attempt threw IOException.
                            parentView.destroyDrawingCache();
                            try {
                                // insertImage adds the file to MediaStore images with fileName as
                                // its title; a missing file only prints the stack trace.
                                MediaStore.Images.Media.insertImage(activity.getContentResolver(), myCaptureFile.getAbsolutePath(), fileName, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile)));
                        }
                    }
                }, 100);

            }
        });
    }
}
