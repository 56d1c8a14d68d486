/*
 * Turns a picked Uri into a file path: a file-scheme Uri gives its own path, others are queried
 * for the media DATA column, and when that yields nothing the content is copied into the app cache
 * and the copy's path is returned. A null Uri, or a failure of both lookup and copy, gives null.
 */
package com.aldano.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择文件返回的 Uri 转为本地文件路径
 */
public class MediaUtility {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // Only the first row is read; getColumnIndex returns -1 when the DATA column is
            // missing, which is skipped and leads to the copy fallback.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtil.e("MediaUtility getPath query", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (path == null) {
            //没有本地路径的内容, 复制到缓存目录
            path = copyToCache(context, uri);
        }
        return path;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Each fallback writes a new pick_ file in the cache directory, named by the current time
        // in milliseconds, and returns its absolute path.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            // Bytes are copied in 8192-byte chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("MediaUtility copyToCache", e);
            return null;
        }
    }
}
