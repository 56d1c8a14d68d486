/*
 * Checks the input rules and edge paths of the login screens, driving the login activity through
 * the shared LoginScreens helpers: account and password checks, phone and code checks, the back
 * key on each page, and one-key login that fails, is refused or is unavailable. Each test asserts
 * the toast the user sees as well as what reached the server and the game's printed callbacks. So
 * a rejected input must show its message without sending a request or a login result.
 */
package com.aldano.sdk;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.fragment.*;
import com.carrier.onekey.OneKeyLoginService;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the login screens rest on: input checks, back on each screen, refused and unavailable logins. */
public class LoginRulesTest extends LoginScreens {

    @Test
    public void accountAndPasswordChecksSendNothing() throws Exception {
        // Even with fastReg set to 1, the main login page hides the fast-registration button, as
        // the next line asserts.
        server.config().getAsJsonObject("sdk_setting").addProperty("fastReg", 1);
        AldaNoMainActivity a = mainLogin();
        assertEquals(View.GONE, root(a).findViewById(id("nj_fast_regist")).getVisibility());
        click(root(a), "nj_account_login");
        View v = at(a, AldaNoAccountLoginFragment.class);
        type(v, "nj_input_pwd", "secret1");
        // Each pair is an account input and the toast it must raise: empty, three characters
        // (below the minimum of 4), and 21 characters (above 20). The password stays valid so only
        // the account rule fires.
        String[][] cases = {{"", "请输入账号"}, {"abc", "账号为以字母开头的4-20位数字、字母组合或下划线"},
                {"a2345678901234567890x", "账号为以字母开头的4-20位数字、字母组合或下划线"}};
        for (String[] c : cases) {
            type(v, "nj_input_account", c[0]);
            click(v, "nj_login_button");
            waitForToast(c[1]);
        }
        type(v, "nj_input_account", "abcd");
        type(v, "nj_input_pwd", "");
        click(v, "nj_login_button");
        waitForToast("请输入密码");
        // Neither a login request nor a login callback: every rejected input was stopped on the
        // page.
        assertNull(server.lastParams("login/reglogin/login"));
        assertFalse(gameLog().contains("onLoginResult"));
    }

    @Test
    public void phoneAndCodeChecks() throws Exception {
        AldaNoMainActivity a = mainLogin();
        click(root(a), "nj_phone_login");
        View v = at(a, AldaNoAccountPhoneFragment.class);
        click(v, "nj_getcode");
        waitForToast("请输入手机号");
        // Ten digits, one short of eleven, is refused before any code is sent.
        type(v, "nj_input_phone", "1390000111");
        click(v, "nj_getcode");
        waitForToast("手机号位数错误");
        assertNull(server.lastParams("login/safeauth/sendCodeV2"));

        type(v, "nj_input_phone", "13900001111");
        click(v, "nj_phone_next");
        waitForToast("请输入验证码");
        type(v, "nj_input_code", "123");
        click(v, "nj_phone_next");
        waitForToast("验证码不完整");
        assertNull(server.lastParams("login/reglogin/mobileRegLogin"));
        // Eight digits typed, six kept: the code field holds at most six.
        type(v, "nj_input_code", "12345678");
        assertEquals("123456", ((EditText) v.findViewById(id("nj_input_code"))).getText().toString());

        // a refused login: the server's message, 100004 to the game, the page stays
        click(v, "nj_phone_next");
        waitForToast("验证码错误");
        assertTrue(gameLog().contains("onLoginResult code=100004"));
        assertFalse(a.isFinishing());
        assertTrue(page(a) instanceof AldaNoAccountPhoneFragment);
    }

    @Test
    public void backOnEachLoginScreen() throws Exception {
        // The seeded user's session is unknown to the server, so the auto login fails after its
        // delay and leads on to the exception page.
        seedExpiredUser();
        AldaNoMainActivity a = start();
        at(a, AldaNoAutoLoginFragment.class);
        // Back is ignored on the auto-login page; the pending auto login still runs when the
        // looper is advanced.
        a.onBackPressed();
        assertTrue(page(a) instanceof AldaNoAutoLoginFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AldaNoAutoLoginFragment.AUTO_LOGIN_DELAY));
        at(a, AldaNoLoginExceptionFragment.class);
        // Back on the exception page goes to the list of saved accounts, where a further back does
        // nothing.
        a.onBackPressed();
        View v = at(a, AldaNoRestLoginFragment.class);
        a.onBackPressed();
        assertTrue(page(a) instanceof AldaNoRestLoginFragment);

        // deleting the last account leads to the one-key page
        ListView list = v.findViewById(id("nj_user_list"));
        list.getAdapter().getView(0, null, list).findViewById(id("nj_item_delete")).performClick();
        click(at(a, AldaNoJiGuangFragment.class), "nj_other_login");
        at(a, AldaNoMainLoginFragment.class);
        a.onBackPressed();
        assertTrue(page(a) instanceof AldaNoMainLoginFragment);
        String[][] pages = {{"nj_account_login", "AldaNoAccountLoginFragment"},
                {"nj_phone_login", "AldaNoAccountPhoneFragment"}, {"nj_regist", "AldaNoRegistFragment"}};
        for (String[] p : pages) {
            click(root(a), p[0]);
            // Pages are matched by simple name because the pairs are strings. The wait also needs
            // the view, so the page is attached before its back button is clicked.
            waitFor(() -> page(a).getClass().getSimpleName().equals(p[1]) && page(a).getView() != null);
            click(root(a), "nj_back");
            at(a, AldaNoMainLoginFragment.class);
        }
        // None of the back presses along the way closed the login activity.
        assertFalse(a.isFinishing());
    }

    @Test
    public void oneKeyRefusedOrUnavailable() throws Exception {
        // With CODE_FAIL the one-key step fails before any token exists, so only the toast shows
        // and nothing goes to the server.
        OneKeyLoginService.getInstance().resultCode = OneKeyLoginService.CODE_FAIL;
        AldaNoMainActivity a = start();
        click(at(a, AldaNoJiGuangFragment.class), "nj_onekey_login");
        waitForToast("一键登录失败，请使用其他方式登录");
        assertNull(server.lastParams("login/reglogin/onekeyPhoneLogin"));
        assertFalse(a.isFinishing());

        // a token that names no number: the server refuses it
        OneKeyLoginService.getInstance().resultCode = OneKeyLoginService.CODE_SUCCESS;
        OneKeyLoginService.getInstance().loginToken = "onekey-token";
        click(at(a, AldaNoJiGuangFragment.class), "nj_onekey_login");
        waitForToast("未能取得本机号码");
        assertTrue(gameLog().contains("onLoginResult code=100004"));
        assertFalse(a.isFinishing());

        // no number to sign in with: straight to the other ways
        OneKeyLoginService.getInstance().verifyEnable = false;
        // With verifyEnable off, a new login skips the one-key page and opens the main login page
        // directly.
        a = login();
        at(a, AldaNoMainLoginFragment.class);
    }
}
