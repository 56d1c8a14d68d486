/*
 * Hosts the SDK's login, account, payment and web screens as fragments that are swapped in one
 * container view. The first screen comes from the "action" extra of the launching intent or, when
 * none is given, from locally stored users. goToJobFragment maps a job code to a new fragment,
 * replaces the container's content and appends the fragment to mFragments, a per-activity history
 * that onBackPressed pops or refuses to leave. While alive, the activity listens to SDK results
 * and turns a WeChat authorization result into a third-party login whose success closes it.
 * onCreate and finish keep DefaultSDKHandler's mainActivityVisible flag in step with the activity.
 */
package com.aldano.sdk.p.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.IAldaNoSDKListener;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.fragment.AldaNoUserPrivacyPolicyFragment;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.p.view.fragment.AldaNoAccountLoginFragment;
import com.aldano.sdk.p.view.fragment.AldaNoAccountPhoneFragment;
import com.aldano.sdk.p.view.fragment.AldaNoAccountProtectionFragment;
import com.aldano.sdk.p.view.fragment.AldaNoAccountPwdFragment;
import com.aldano.sdk.p.view.fragment.AldaNoActiveFragment;
import com.aldano.sdk.p.view.fragment.AldaNoAutoLoginFragment;
import com.aldano.sdk.p.view.fragment.AldaNoBoundPhoneFragment;
import com.aldano.sdk.p.view.fragment.AldaNoH5Fragment;
import com.aldano.sdk.p.view.fragment.AldaNoIDCardAuthFragment;
import com.aldano.sdk.p.view.fragment.AldaNoJiGuangFragment;
import com.aldano.sdk.p.view.fragment.AldaNoLoginExceptionFragment;
import com.aldano.sdk.p.view.fragment.AldaNoMainLoginFragment;
import com.aldano.sdk.p.view.fragment.AldaNoNoticeFragment;
import com.aldano.sdk.p.view.fragment.AldaNoPayFragment;
import com.aldano.sdk.p.view.fragment.AldaNoPromptPhoneFragment;
import com.aldano.sdk.p.view.fragment.AldaNoRegistFragment;
import com.aldano.sdk.p.view.fragment.AldaNoRestLoginFragment;
import com.aldano.sdk.p.view.fragment.AldaNoServiceFragment;
import com.aldano.sdk.p.view.fragment.AldaNoUserCenterFragment;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AldaNoMainActivity extends AldaNoBaseActivity implements IAldaNoSDKListener {
    /**
     * Extras key holding the job code. A missing key reads as 0, which no job code uses, so
     * onCreate falls to its default branch and onNewIntent does nothing.
     */
    public static final String ACTION = "action";
    public static final String CONFIRMTYPE = "confirmType";

    public static final int PHONEREGISTACTION = 1;
    public static final int BINDPHONEACTION = 3;
    public static final int UNLINKPHONEACTION = 4;
    public static final int FINDPWDACTION = 5;
    public static final int CHANGPHONEACTION = 6;
    public static final int CHANGPWD_ACTION = 7;
    public static final int PHONEREGISTLOGINACTION = 9;

    /**
     * Job codes select the fragment that goToJobFragment builds; any value outside this set makes
     * that method throw.
     */
    public static final int JOB_CODE_ACCOUNT_LOGIN = 1;
    public static final int JOB_CODE_ACCOUNT_PROTECTION = 2;
    public static final int JOB_CODE_AUTHENTICATION = 3;
    public static final int JOB_CODE_ACCOUNT_PWD = 4;
    public static final int JOB_CODE_ACCOUNTPHONE = 5;
    public static final int JOB_CODE_REGIST = 6;
    public static final int JOB_CODE_USER_PRIVACYPOLICY = 7;
    public static final int JOB_CODE_PAY_INFO = 8;
    public static final int JOB_CODE_LOGIN_EXCEPTION = 9;
    public static final int JOB_CODE_MAIN_LOGIN = 11;
    public static final int JOB_CODE_USER_CENTER = 12;
    public static final int JOB_CODE_AUTOLOGIN = 13;
    public static final int JOB_CODE_H5 = 14;
    public static final int JOB_CODE_SERVICE = 15;
    public static final int JOB_CODE_NOTICE = 16;
    public static final int JOB_CODE_ACTIVE = 17;
    public static final int JOB_CODE_REST_LOGIN = 18;
    public static final int JOB_CODE_JIGUANG_LOGIN = 19;
    public static final int JOB_CODE_PROMPT_PHONE = 20;
    public static final int JOB_CODE_BOUND_PHONE = 21;
    public static boolean isFirstShowMainUI = false;
    /**
     * Visit history of fragments, most recent last. goToJobFragment keeps at most one entry per
     * fragment class, onBackPressed pops from the end, and finish or clearFragments empties it.
     */
    private List<AldaNoBaseFragment> mFragments = new ArrayList<>();
    private View mRootView;

    /**
     * Read from the "isClosable" extra, false when absent. When false, back is ignored on the main
     * login and recent-login screens.
     */
    private boolean isClosable = false;//能否被关闭
    /**
     * Read from the "passiveFcm" extra. Together with a global setting whose force_fcm equals 1,
     * it makes back ignored on the ID card screen.
     */
    private boolean passiveFcm = false;//被动防沉迷

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LogUtil.e("AldaNoMainActivity   onCreate ");

        super.onCreate(savedInstanceState);
        // Reset to false in finish, so the flag tracks whether this activity is showing until it
        // starts to close.
        DefaultSDKHandler.getInstance().mainActivityVisible = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LogUtil.d("onCreate :" + this);
        // Window flags and system UI visibility are set before setContentView;
        // requestWindowFeature above must also precede it, which the framework enforces by
        // throwing.
        hideBottomUIMenu();
        setContentView(AldaNoResourceUtil.getLayout(this, "nj_activity_main_layout"));
        // Pan rather than resize when the keyboard opens, so the full-screen layout is shifted up
        // instead of shrunk.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        int job_Code = 0;
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                job_Code = bundle.getInt(ACTION, 0);
                isClosable = bundle.getBoolean("isClosable");
                passiveFcm = bundle.getBoolean("passiveFcm");
            }
        }

        // Registers for SDK results so onResult receives the WeChat authorization outcome; paired
        // with removeListener in onDestroy.
        AldaNoGameSDK.getInstance().addSDKListener(this);
        mRootView = findViewById(AldaNoResourceUtil.getId(this, "nj_main_view"));
        //登录状态选择分发
        switch (job_Code) {
            case JOB_CODE_ACCOUNT_PROTECTION:
                goToJobFragment(new FragmentEvent(JOB_CODE_ACCOUNT_PROTECTION, bundle));
                break;
            case JOB_CODE_AUTHENTICATION:
                goToJobFragment(new FragmentEvent(JOB_CODE_AUTHENTICATION, bundle));
                break;
            case JOB_CODE_ACCOUNTPHONE:
                goToJobFragment(new FragmentEvent(JOB_CODE_ACCOUNTPHONE, bundle));
                break;
            case JOB_CODE_PAY_INFO:
                goToJobFragment(new FragmentEvent(JOB_CODE_PAY_INFO, bundle));
                break;
            case JOB_CODE_LOGIN_EXCEPTION: //登录异常
                goToJobFragment(new FragmentEvent(JOB_CODE_LOGIN_EXCEPTION, bundle));
                break;
            case JOB_CODE_USER_CENTER:
                //用户中心
                goToJobFragment(new FragmentEvent(JOB_CODE_USER_CENTER, bundle));
                break;
            case JOB_CODE_H5:
                //H5
                goToJobFragment(new FragmentEvent(JOB_CODE_H5, bundle));
                break;
            case JOB_CODE_NOTICE:
                //公告
                goToJobFragment(new FragmentEvent(JOB_CODE_NOTICE, bundle));
                break;
            case JOB_CODE_ACTIVE:
                //活动
                goToJobFragment(new FragmentEvent(JOB_CODE_ACTIVE, bundle));
                break;
            case JOB_CODE_PROMPT_PHONE: //提示绑定手机页
                goToJobFragment(new FragmentEvent(JOB_CODE_PROMPT_PHONE, bundle));
                break;
            case JOB_CODE_BOUND_PHONE:
                goToJobFragment(new FragmentEvent(JOB_CODE_BOUND_PHONE, bundle));
                break;
            default:
                //有本地用户信息并且开启自动登录，进入自动登录
                if (LocalUserBuffer.getInstance().getUserInfo() != null && !TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getUid()) && LocalUserBuffer.getInstance().hasAutoLogin()) {
                    goToJobFragment(new FragmentEvent(JOB_CODE_AUTOLOGIN));
                }
                //如果有用户列表
                else if (LocalUserBuffer.getInstance().getUserList() != null && LocalUserBuffer.getInstance().getUserList().size() > 0) {
                    goToJobFragment(new FragmentEvent(JOB_CODE_REST_LOGIN));
                } else {//没有本地登录信息，进入极光登录
                    goToJobFragment(new FragmentEvent(JOB_CODE_JIGUANG_LOGIN));
                }
                break;
        }
    }

    protected void hideBottomUIMenu() {
        // Immersive sticky mode from API 19: the status and navigation bars hide and reappear only
        // briefly on a swipe, while the layout-stable flags keep content from jumping when they
        // do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//hides the menu and go full screen
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //刘海屏：内容延伸到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, let the window draw into the display cutout along the short edges, so
            // full-screen content is not letterboxed around a notch.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment currently in the container, looked up by the same view id
        // that goToJobFragment replaces into.
        Fragment fragment = getSupportFragmentManager().findFragmentById(AldaNoResourceUtil.getId(this, "nj_main_view"));
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        LogUtil.i("AldaNoMainActivity   onResume ");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("AldaNoMainActivity   onDestroy ");
        super.onDestroy();
        AldaNoGameSDK.getInstance().removeListener(IAldaNoSDKListener.class, this);
    }

    /**
     * Builds a fresh fragment instance for the event's job code on every call, so reaching a
     * screen through this method never reuses an earlier instance's state; onBackPressed instead
     * reuses the instances kept in mFragments.
     */
    public void goToJobFragment(FragmentEvent job) {
        AldaNoBaseFragment fragment;
        switch (job.getJobCode()) {
            case JOB_CODE_ACCOUNT_LOGIN:
                fragment = AldaNoAccountLoginFragment.newInstance(this);
                break;
            case JOB_CODE_ACCOUNT_PROTECTION:
                fragment = AldaNoAccountProtectionFragment.newInstance(this);
                break;
            case JOB_CODE_AUTHENTICATION:
                fragment = AldaNoIDCardAuthFragment.newInstance(this);
                break;
            case JOB_CODE_ACCOUNT_PWD:
                fragment = AldaNoAccountPwdFragment.newInstance(this);
                break;
            case JOB_CODE_ACCOUNTPHONE:
                fragment = AldaNoAccountPhoneFragment.newInstance(this);
                break;
            case JOB_CODE_REGIST:
                fragment = AldaNoRegistFragment.newInstance(this);
                break;
            case JOB_CODE_USER_PRIVACYPOLICY:
                fragment = AldaNoUserPrivacyPolicyFragment.newInstance(this);
                break;
            case JOB_CODE_PAY_INFO:
                fragment = AldaNoPayFragment.newInstance(this);
                break;
            case JOB_CODE_LOGIN_EXCEPTION:
                fragment = AldaNoLoginExceptionFragment.newInstance(this);
                break;
            case JOB_CODE_MAIN_LOGIN:
                fragment = AldaNoMainLoginFragment.newInstance(this);
                break;
            case JOB_CODE_USER_CENTER:
                //用户中心
                fragment = AldaNoUserCenterFragment.newInstance(this);
                break;
            case JOB_CODE_AUTOLOGIN:
                fragment = AldaNoAutoLoginFragment.newInstance(this);
                break;
            case JOB_CODE_H5: //H5
                fragment = AldaNoH5Fragment.newInstance(this);
                break;
            case JOB_CODE_SERVICE: //客服
                fragment = AldaNoServiceFragment.newInstance(this);
                break;
            case JOB_CODE_NOTICE:  //公告
                fragment = AldaNoNoticeFragment.newInstance(this);
                break;
            case JOB_CODE_ACTIVE: //活动
                fragment = AldaNoActiveFragment.newInstance(this);
                break;
            case JOB_CODE_REST_LOGIN: //最近登录
                fragment = AldaNoRestLoginFragment.newInstance(this);
                break;
            case JOB_CODE_JIGUANG_LOGIN: //极光登录
                fragment = AldaNoJiGuangFragment.newInstance(this);
                break;
            case JOB_CODE_PROMPT_PHONE: //绑定手机提示
                fragment = AldaNoPromptPhoneFragment.newInstance(this);
                break;
            case JOB_CODE_BOUND_PHONE://绑定手机
                fragment = AldaNoBoundPhoneFragment.newInstance(this);
                break;
            default:
                // An unmapped job code throws here, before any transaction or history change.
                throw new NullPointerException("Unknown job code!");
        }
        // Notice and activity screens are shown over a transparent root background, set through
        // setBackgroundColor on the UI thread.
        if (job.getJobCode() == JOB_CODE_NOTICE || job.getJobCode() == JOB_CODE_ACTIVE) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        // commitAllowingStateLoss lets the switch happen even after the activity has saved its
        // state, where commit would throw; such a change can be lost if the activity is later
        // restored.
        getSupportFragmentManager().beginTransaction().replace(AldaNoResourceUtil.getId(this, "nj_main_view"), fragment).commitAllowingStateLoss();
        // Only events built with a bundle pass arguments. For example, onCreate's default branch
        // creates events without one, so those login screens start with no arguments.
        if (job.getArguments() != null) {
            fragment.setArguments(job.getArguments());
        }
        //去除重复频道  去重
        for (AldaNoBaseFragment f : mFragments) {
            if (TextUtils.equals(f.getClass().getName(), fragment.getClass().getName())) {
                mFragments.remove(f);
                break;
            }
        }
        mFragments.add(fragment);
        LogUtil.d("fragment 跳转到 " + fragment.toString() + "  fragment行为集合：" + mFragments.size());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when the activity is brought back with a new intent. It refreshes isClosable and
        // passiveFcm and opens only the listed screens, so a code of 0, or one not handled here,
        // leaves the current screen and history unchanged.
        int job_Code = 0;
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                job_Code = bundle.getInt(ACTION, 0);
                isClosable = bundle.getBoolean("isClosable");
                passiveFcm = bundle.getBoolean("passiveFcm");
            }
        }
        switch (job_Code) {
            case JOB_CODE_ACCOUNT_PROTECTION:
                // Unlike the launch path, these two codes are opened without the intent's extras
                // as arguments.
                goToJobFragment(new FragmentEvent(JOB_CODE_ACCOUNT_PROTECTION));
                break;
            case JOB_CODE_AUTHENTICATION:
                goToJobFragment(new FragmentEvent(JOB_CODE_AUTHENTICATION));
                break;
            case JOB_CODE_ACCOUNTPHONE:
                goToJobFragment(new FragmentEvent(JOB_CODE_ACCOUNTPHONE, bundle));
                break;
            case JOB_CODE_PAY_INFO://支付
                goToJobFragment(new FragmentEvent(JOB_CODE_PAY_INFO, bundle));
                break;
            case JOB_CODE_USER_CENTER:
                //用户中心
                goToJobFragment(new FragmentEvent(JOB_CODE_USER_CENTER, bundle));
                break;
            case JOB_CODE_H5: //H5
                goToJobFragment(new FragmentEvent(JOB_CODE_H5, bundle));
                break;
            case JOB_CODE_NOTICE:
                //公告
                goToJobFragment(new FragmentEvent(JOB_CODE_NOTICE, bundle));
                break;
            case JOB_CODE_ACTIVE:
                //活动
                goToJobFragment(new FragmentEvent(JOB_CODE_ACTIVE, bundle));
                break;
        }

    }

    /**
     * 清除登录频道
     */
    public void clearFragments() {
        // Empties the history without changing the shown fragment, so back presses do nothing
        // until goToJobFragment adds an entry.
        mFragments.clear();
    }

    @Override
    public void finish() {
        // Cleared before super.finish so the flag set in onCreate is false as soon as closing
        // starts.
        DefaultSDKHandler.getInstance().mainActivityVisible = false;
        super.finish();
        // History is dropped with the activity; onBackPressed after this sees an empty list and
        // does nothing.
        mFragments.clear();
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onBackPressed() {
        // Decides by the current screen: some screens ignore back, some hand it to the fragment
        // without popping, and the rest pop one history entry or finish the activity when only one
        // remains. With an empty history, back does nothing.
        if (mFragments.size() > 0) {
            /**
             * 右上角不能关闭,登录频道,登录列表,不能返回
             * 绑定手机页面返回频道(最近登录或者主登录页面)
             * 快速登录不能返回
             * 登录异常和支付界面返回
             *
             * 选择最后一个频道返回
             */
            AldaNoBaseFragment currentFragment = mFragments.get(mFragments.size() - 1);
            // Main login and recent-login screens swallow back unless the intent marked the
            // activity closable.
            if (!isClosable && currentFragment instanceof AldaNoMainLoginFragment) { //登录频道
                return;
            } else if (!isClosable && currentFragment instanceof AldaNoRestLoginFragment) { //登录列表
                return;
            } else if (currentFragment instanceof AldaNoPromptPhoneFragment) {////绑定手机提示
                currentFragment.onBackPressed();
            } else if (currentFragment instanceof AldaNoAutoLoginFragment) {//自动登陆频道
                return;
            } else if (currentFragment instanceof AldaNoLoginExceptionFragment) { //登录异常
                currentFragment.onBackPressed();
            } else {
                /**
                 * 被动防沉迷  当前界面为认证页面按返回键失效
                 */
                SDKSetting globalSDKSetting = SDKConfigManger.getInstance().getGlobalSDKSetting();
                if (globalSDKSetting != null) {
                    if (passiveFcm && globalSDKSetting.getForce_fcm() == 1) {//被动防沉迷
                        if (currentFragment instanceof AldaNoIDCardAuthFragment) {
                            return;
                        }
                    }
                }
                // The phone verification and pay screens run their own back handling first, then
                // still fall through to the pop below.
                if (currentFragment instanceof AldaNoAccountPhoneFragment) { //帐号手机验证
                    currentFragment.onBackPressed();
                }
                // The ID card screen ignores back here, whatever passiveFcm and the setting hold.
                if (currentFragment instanceof AldaNoIDCardAuthFragment) {//帐号实名认证
                    return;
                }
                if (currentFragment instanceof AldaNoPayFragment) {  //支付
                    currentFragment.onBackPressed();
                }
                // Hides the focused view's keyboard before the screen changes, so it does not stay
                // open over the previous screen or after finishing.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //隐藏光标 键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                //判断当前集合的长度
                if (1 == mFragments.size()) {
                    finish();
                } else {
                    // The kept instance is reused, not rebuilt, so it comes back with the
                    // arguments it was given earlier.
                    AldaNoBaseFragment fragment = mFragments.get(mFragments.size() - 2);
                    getSupportFragmentManager().beginTransaction().replace(AldaNoResourceUtil.getId(this, "nj_main_view"), fragment).commitAllowingStateLoss();
                    mFragments.remove(mFragments.size() - 1);
                    LogUtil.d("fragment 调回到 " + fragment.toString() + "  fragment集合：" + mFragments.size());
                }
            }
        }
    }

    /**
     * Posts to the UI thread so that callers on other threads can change the root view's color.
     */
    private void setBackgroundColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRootView.setBackgroundColor(color);
            }
        });
    }


    @Override
    public void onResult(int msgCode, String msg) {
        LogUtil.d("AldaNoMainActivity  onResult() code = " + msgCode + " msg = " + msg);
        // A success message carries the token endpoint's JSON body, from which unionid and
        // access_token are taken. A body lacking either key throws JSONException, and then only
        // the progress dialog is hidden. Codes other than success and cancel are ignored.
        if (msgCode == AldaNoCode.CODE_WX_AUTH_SUCCESS) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String openId = jsonObject.getString("unionid");
                String accessToken = jsonObject.getString("access_token");
                // Starts the server login as a WECHAT third-party login; loginCallBack closes this
                // activity on success.
                NJLoginNetUtils.thirdLogin(openId, accessToken, "WECHAT", loginCallBack());

            } catch (JSONException e) {
                hideProgressDialog();
                e.printStackTrace();
            }
        } else if (msgCode == AldaNoCode.CODE_WX_AUTH_CANCEL) {
            hideProgressDialog();
        }
    }

    /**
     * 登录请求的回调: 成功时提示并关闭登录界面, 失败时显示服务器返回的信息
     */
    public NJNetCallBackToUI loginCallBack() {
        return new NJNetCallBackToUI() {
            @Override
            public void success(int code, String message) {
                hideProgressDialog();
                AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                // Closing through finish also clears the history and the visibility flag.
                finish();
            }

            @Override
            public void fail(int code, String message) {
                // A failed login keeps the activity open on the current screen; an empty message
                // shows no toast.
                hideProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    AldaNoToast.showToastShort(message);
                }
            }
        };
    }

    /**
     * Exposes the closable flag read from the latest launching or new intent.
     */
    public boolean getIsClosable() {
        return isClosable;
    }
}
