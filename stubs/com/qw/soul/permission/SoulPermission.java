// Stand-in for the permission library SoulPermission, which is not served here: a small working
// replacement. init(Application) tracks the top activity; a check answers at once when every
// permission is granted, else a headless fragment on the top activity asks the user and hands the
// answer to the listener (no activity to ask -> denied).
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SoulPermission {
    private static final String TAG = "soul_permission_request";
    private static final int REQUEST_CODE = 1001;

    private static SoulPermission instance;
    private static Application application;
    private static WeakReference<Activity> topActivity;

    public static SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (topActivity != null && topActivity.get() == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public void checkAndRequestPermission(String permission, final CheckRequestPermissionListener listener) {
        checkAndRequestPermissions(Permissions.build(permission), new CheckRequestPermissionsListener() {
            public void onAllPermissionOk(Permission[] allPermissions) {
                listener.onPermissionOk(allPermissions[0]);
            }

            public void onPermissionDenied(Permission[] refusedPermissions) {
                listener.onPermissionDenied(refusedPermissions[0]);
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        String[] names = permissions.permissions;
        int[] results = new int[names.length];
        boolean allGranted = true;
        for (int i = 0; i < names.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(application, names[i]);
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        Activity activity = topActivity == null ? null : topActivity.get();
        if (allGranted || activity == null || activity.isFinishing()) {
            answer(names, results, listener);
        } else if (activity instanceof FragmentActivity) {
            SupportRequestFragment fragment = new SupportRequestFragment();
            fragment.names = names;
            fragment.listener = listener;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.names = names;
            fragment.listener = listener;
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
    }

    /** All granted -> onAllPermissionOk(all); else onPermissionDenied(the refused ones). A missing result counts as denied. */
    private static void answer(String[] names, int[] results, CheckRequestPermissionsListener listener) {
        if (listener == null) {
            return;
        }
        Permission[] all = new Permission[names.length];
        List<Permission> refused = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            int result = i < results.length ? results[i] : PackageManager.PERMISSION_DENIED;
            // Each Permission keeps only the name and result; the library's Permission also says
            // whether a rationale should be shown.
            all[i] = new Permission(names[i], result);
            if (result != PackageManager.PERMISSION_GRANTED) {
                refused.add(all[i]);
            }
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(all);
        } else {
            listener.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }

    /** Headless fragment for a FragmentActivity: asks once, answers, removes itself. */
    public static class SupportRequestFragment extends android.support.v4.app.Fragment {
        String[] names;
        CheckRequestPermissionsListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (names == null) { // re-created after the process died: the listener is gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer(names, grantResults, listener);
        }
    }

    /** Headless fragment for a plain Activity: asks once, answers, removes itself. */
    public static class RequestFragment extends android.app.Fragment {
        String[] names;
        CheckRequestPermissionsListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (names == null) { // re-created after the process died: the listener is gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer(names, grantResults, listener);
        }
    }
}
