/*
 * Full-screen host for SDK pages shown as fragments inside the nj_main_view container, with the
 * first page picked by the PAGE_ACTION extra of the launching intent. goToJobFragment maps a job
 * code to a fragment, swaps it into the container and appends it to mFragments, a hand-kept
 * history whose last entry is the page on screen. onBackPressed walks that history back one step
 * and closes the activity when only one page is left.
 */
package com.aldano.sdk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.fragment.AldaNoUserPrivacyPolicyFragment;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AldaNoActivity extends AldaNoBaseActivity {

    private View mRootView;

    /**
     * 用户隐私政策
     */
    public static final int CODE_USER_PRIVACYPOLICY = 1;
    /**
     * 页面 跳转 tag
     */
    public static final String PAGE_ACTION = "page_action";

    /**
     * History of shown pages, oldest first; a fragment class appears at most once because
     * goToJobFragment removes an earlier instance of the same class.
     */
    private List<AldaNoBaseFragment> mFragments = new ArrayList<AldaNoBaseFragment>();


    /**
     * Posts to the UI thread, so it can be called from any thread once onCreate has set mRootView.
     */
    private void setBackgroundColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRootView.setBackgroundColor(color);
            }
        });
    }

    public void goToJobFragment(FragmentEvent event) {
        AldaNoBaseFragment fragment;
        // Only CODE_USER_PRIVACYPOLICY maps to a page; any other code throws before the container
        // changes.
        switch (event.getJobCode()) {
            case CODE_USER_PRIVACYPOLICY:
                fragment = AldaNoUserPrivacyPolicyFragment.newInstance(this);
                break;
            default:
                throw new NullPointerException("Unknown job code!");
        }
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(
                AldaNoResourceUtil.getId(this, "nj_main_view"),
                fragment

        ).commitAllowingStateLoss();

        if (event.getArguments() != null) {
            fragment.setArguments(event.getArguments());
        }
        // Removes the older entry of the same class and then breaks, which also keeps the for-each
        // from going on over a changed list; [A, B] plus a new A becomes [B, A].
        for (AldaNoBaseFragment fr : mFragments) {
            if (TextUtils.equals(fr.getClass().getName(), fragment.getClass().getName())) {
                mFragments.remove(fr);
                break;
            }
        }

        mFragments.add(fragment);
        LogUtil.d("fragment 跳转到 " + fragment.toString() + "  fragment行为集合：" + mFragments.size());
    }

    // 隐藏虚拟按键并全屏
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Hides the navigation and status bars; sticky immersive mode shows them only briefly
            // after a swipe, and the layout flags let content draw beneath them.
            int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //底部导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN//状态栏，设置这个会导致状态栏隐藏，禁用下滑后状态栏显示模式
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY//沉浸式
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //使内容全屏展示
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOption);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onBackPressed() {
        // With an empty history, back does nothing and the activity stays open.
        if (mFragments.size() > 0) {
            if (1 == mFragments.size()) {//最后一个时，关闭页面
                finish();
            } else {
                // With [A, B], A is put back in the container and B is dropped, leaving [A]; the
                // next back press finishes the activity.
                Fragment fragment = mFragments.get(mFragments.size() - 2);
                getSupportFragmentManager().beginTransaction()
                        .replace(AldaNoResourceUtil.getId(this, "nj_main_view"),
                                fragment

                        ).commitAllowingStateLoss();
                mFragments.remove(mFragments.size() - 1);
                LogUtil.d("fragment 调回到 " + fragment.toString() + "  fragment集合：" + mFragments.size());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //requestWindowFeature()必须放在所有View或布局被创建之前
        //即必须放在setContentView()之前，否则会报错
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideBottomUIMenu();
        setContentView(AldaNoResourceUtil.getLayout(AldaNoActivity.this, "nj_activity_layout"));


        // ADJUST_PAN shifts the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Bundle bundle = null;
        int action = 0;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                action = bundle.getInt(PAGE_ACTION, 0);
            }
        }
        mRootView = findViewById(AldaNoResourceUtil.getId(this, "nj_main_view"));
        // A missing PAGE_ACTION or any value other than CODE_USER_PRIVACYPOLICY leaves the container empty.
        switch (action) {
            case CODE_USER_PRIVACYPOLICY:
                // The whole extras bundle, PAGE_ACTION included, becomes the fragment's arguments.
                goToJobFragment(new FragmentEvent(CODE_USER_PRIVACYPOLICY, bundle));
                break;
        }
        LogUtil.e("AldaNoActivity   onCreate action=" + action);
    }

}
