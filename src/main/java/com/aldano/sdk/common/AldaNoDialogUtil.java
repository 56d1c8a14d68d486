/*
 * Builds the SDK's dialogs and switches system bar visibility for activities. The full-screen
 * builders create a Dialog with the style AldaNoResourceUtil.getStyle returns for nj_dialog and
 * make its window match the parent. On KitKat and later they hide the bars with sticky immersive
 * flags, and before that they use the fullscreen window flag. They allow drawing into short-edge
 * cutouts on Android P and later and swallow the back key, and the caller must show the result.
 * getWinDialog returns a bottom-anchored variant. The showAlertDialog and showProgressDialog
 * overloads show their dialog immediately, and the menu helpers set decor view flags by API level.
 */
package com.aldano.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.aldano.sdk.utils.AldaNoResourceUtil;

import java.lang.reflect.Field;

/**
 * Every helper is static except setAlertDialogIsClose, and none keeps state between calls.
 */
public class AldaNoDialogUtil {

    /**
     * Returns an unshown full-screen dialog for the given layout id, so calling show() is left to
     * the caller. The layout is set before the window attributes are read. The edited attributes
     * are written back with setAttributes only after the cutout mode is chosen, so both changes
     * are applied together.
     */
    public static Dialog getCustomDialog(Activity activity, int layout) {
        final Dialog alertDialog = new Dialog(activity, AldaNoResourceUtil.getStyle(activity,"nj_dialog"));
        alertDialog.setContentView(layout);
        Window dialogWindow = alertDialog.getWindow();
        LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        // On API 19 and above both bars are hidden with IMMERSIVE_STICKY, so a swipe shows them
        // briefly and they hide again by themselves. Older versions only get the fullscreen window
        // flag, which hides the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = alertDialog.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            alertDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Short-edge mode lets the window extend into a notch on the short screen edges; the field
        // exists only from API 28, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        dialogWindow.setAttributes(params);
        // Returning true consumes back key events whose repeat count is 0, which covers the first
        // press and its release, so the back key cannot cancel the dialog and closing is left to
        // the layout's own controls or the caller.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0;
            }
        });
        return alertDialog;
    }


    /**
     * Runs the same steps as getCustomDialog and gives the same kind of dialog.
     */
    public static Dialog CustomDialog(Activity activity,int layout) {
        final Dialog alertDialog = new Dialog(activity, AldaNoResourceUtil.getStyle(activity,"nj_dialog"));
        alertDialog.setContentView(layout);
        Window dialogWindow = alertDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = alertDialog.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            alertDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        dialogWindow.setAttributes(lp);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0;
            }
        });
        return alertDialog;
    }


    /**
     * Like getCustomDialog but the window is anchored at the top; the cutout mode is set before
     * the version branch, so both branches write it out with their setAttributes call.
     */
    public static Dialog getPermissionDialog(Activity activity, int layout) {
        final Dialog alertDialog = new Dialog(activity, AldaNoResourceUtil.getStyle(activity,"nj_dialog"));
        alertDialog.setContentView(layout);
        Window win = alertDialog.getWindow();
        LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = alertDialog.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            win.setAttributes(params);
        } else {
            // Before KitKat the attributes are applied first and the fullscreen flag afterwards.
            win.setAttributes(params);
            win.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0;
            }
        });
        return alertDialog;
    }



    /**
     * Bottom-anchored dialog that is full width and as tall as its content. It takes a plain
     * Context, and it leaves the system bars and the back key at their defaults.
     */
    public static Dialog getWinDialog(Context context ,int layout) {
        Dialog dialog = new Dialog(context,AldaNoResourceUtil.getStyle(context,"nj_dialog"));
        dialog.setContentView(layout);
        Window win = dialog.getWindow();
        LayoutParams params = win.getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        return dialog;
    }

    /**
     * Activity需要的隐藏底部menu
     * @param activity
     */
    public static void hideBottomUIMenu(Activity activity) {
        // Does nothing for a missing or finishing activity, whose window may already be going
        // away.
        if(activity == null||activity.isFinishing())
            return;
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // HONEYCOMB is API 11, so this branch covers API 12 to 18 and hides the bars without
            // immersive mode, meaning any user interaction brings the navigation bar back; on API
            // 11 and below the method does nothing.
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.

            int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    //全屏
                    |View.SYSTEM_UI_FLAG_FULLSCREEN
                    //隐藏导航栏
                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            // HIDE_NAVIGATION is OR-ed in twice, which has no extra effect; the sticky immersive
            // flag keeps the bars hidden until swiped in and hides them again afterwards.
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }

    }

    /**
     * 显示底部navigation menu
     * @param activity
     */
    public static void showBottomUIMenu(Activity activity) {
        // 显示虚拟键
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // Unlike hideBottomUIMenu there is no null or finishing check here, so the activity
            // must be non-null; on API 12 to 18 clearing every flag shows both bars again.
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            // Replacing all flags with only LAYOUT_FULLSCREEN and IMMERSIVE drops the hide flags,
            // so both bars reappear while the content keeps laying out beneath the status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(flags );
        }
    }


    /**
     * Display an alert dialog with an OK button.
     */
    public static AlertDialog showAlertDialog(Context context, int titleResId, String message,
            OnClickListener okListener) {
        // The title resource is resolved first; an unknown id throws Resources.NotFoundException
        // before any dialog is built.
        String title = context.getResources().getString(titleResId);
        // Builder.show() creates, displays and returns the dialog in one call, so these helpers
        // need the UI thread and a context that can host a window.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener).show();

    }

    public static AlertDialog showAlertDialog(Context context, String title, String message) {
        // No buttons are added, so this dialog closes only by cancelling, which the builder allows
        // by default.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).show();
    }

    public static AlertDialog showAlertDialog(Context context, String title,
                                              String message, OnClickListener okListener) {
        // setCancelable(false) leaves the OK button as the only way to close this variant; back
        // presses and outside touches do not cancel it.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton(android.R.string.ok, okListener).show();
    }

    /**
     * Display an alert dialog with OK and Cancel buttons.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message,
            OnClickListener okListener, OnClickListener cancelListener, OnDismissListener dismissListener) {

        // OK and Cancel labels come from android.R.string; a null listener still gives a button
        // that just dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener).show();

        // The dismiss listener can only be attached after show() because the builder chain already
        // returned a shown dialog; a null listener is skipped.
        if (null != dismissListener) {
            dialog.setOnDismissListener(dismissListener);
        }

        return dialog;
    }


    public static AlertDialog showAlertDialog(Context context, String title, String message,
                                              String ok, String cancel, OnClickListener okListener, OnClickListener cancelListener, OnDismissListener dismissListener) {

        // Same flow as the overload above, but the button labels are supplied by the caller.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, okListener)
                .setNegativeButton(cancel, cancelListener).show();

        if (null != dismissListener) {
            dialog.setOnDismissListener(dismissListener);
        }

        return dialog;
    }

    /**
     * Display a progress dialog.
     */
    public static ProgressDialog showProgressDialog(Context context, int titleResId, String message,
            OnCancelListener cancelListener) {
        // Resolves the title resource and delegates to the String overload.
        String title = context.getResources().getString(titleResId);
        return showProgressDialog(context, title, message, cancelListener);
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String message,
            OnCancelListener cancelListener) {
        // indeterminate and cancelable are both true: the spinner shows no progress value, and the
        // back key can cancel it, which then reaches cancelListener.
        ProgressDialog dialog = ProgressDialog.show(context, title, message, true, true);
        // Set after show(); passing null leaves the dialog with no cancel callback.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    //反射控制AlertDialog是否关闭
    public void setAlertDialogIsClose(DialogInterface dialog,Boolean isClose){
        // Looks up the field declared as mShowing on the runtime class's direct superclass, which
        // is Dialog when an android.app.AlertDialog is passed, and overwrites it with isClose. Any
        // failure, such as a superclass without that field or a null isClose, is caught and only
        // printed. This is an instance method, unlike the other helpers.
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isClose);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
