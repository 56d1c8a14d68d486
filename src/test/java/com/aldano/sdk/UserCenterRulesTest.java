/*
 * Tests of the user centre's input checks and pop-up rules, driven through the example game
 * against the stub server with UserCenterTest's static helpers for login, view lookup and page
 * access. popUp sets the stub's activity flags, calls ShowActive and waits for a new config/active
 * request and an idle http pool. It then runs the shown page's script calls and returns the query
 * part of its URL. activePage keeps the latest page interface, so a test can call disPop on it
 * between requests.
 */
package com.aldano.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.aldano.sdk.dialog.AldaNoCommunityDialog;
import com.aldano.sdk.dialog.AldaNoNoticeDialog;
import com.aldano.sdk.dialog.AldaNoWebDialog;
import com.aldano.sdk.webview.NJWebViewInterface;
import com.aldano.server.StubServer;
import com.game.jjpt.MainActivity;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static com.aldano.sdk.UserCenterTest.M1;
import static com.aldano.sdk.UserCenterTest.find;
import static com.aldano.sdk.UserCenterTest.httpIdle;
import static com.aldano.sdk.UserCenterTest.idle;
import static com.aldano.sdk.UserCenterTest.login;
import static com.aldano.sdk.UserCenterTest.page;
import static com.aldano.sdk.UserCenterTest.root;
import static com.aldano.sdk.UserCenterTest.showPage;
import static com.aldano.sdk.UserCenterTest.shown;
import static com.aldano.sdk.UserCenterTest.text;
import static com.aldano.sdk.UserCenterTest.type;
import static com.aldano.sdk.UserCenterTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that the user centre rests on: the SMS code button, a wrong code, mismatched passwords,
 * the notice switch, the activity pop-up rules (gotoShowActive) and where the pages' links open.
 */
public class UserCenterRulesTest extends SdkTestSupport {
    /**
     * Set by popUp to the page of the latest shown activity, so disPop can be sent after its
     * dialog has closed.
     */
    private NJWebViewInterface activePage;

    @Test
    public void codeButtonRefusesEmptyOrShortNumberAndCountsDown() throws Exception {
        MainActivity game = startGame();
        View r = root(next(game));
        click(r, "nj_other_login");
        click(r, "nj_phone_login");
        // With no number typed, the button shows a toast and sends nothing.
        click(r, "nj_getcode");
        assertEquals("请输入手机号", toast());
        // Seven digits: too short, and refused locally.
        type(r, "nj_input_phone", "1380000");
        click(r, "nj_getcode");
        assertEquals("手机号位数错误", toast());
        // Neither refusal reached the server's send-code endpoint.
        assertNull(server.lastParams("login/safeauth/sendCodeV2"));
        type(r, "nj_input_phone", M1);
        click(r, "nj_getcode");
        // Once the code is sent, the label counts down from 60 S and the button stops being
        // clickable.
        waitFor(() -> text(r, "nj_getcode").equals("60 S"));
        assertFalse(find(r, "nj_getcode").isClickable());
        // One second of main-looper time moves the label to 59 S; 60 more seconds bring back the
        // original label and make the button clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59 S", text(r, "nj_getcode"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(r, "nj_getcode"));
        assertTrue(find(r, "nj_getcode").isClickable());
    }

    @Test
    public void wrongCodeAndMismatchedPasswordsAreRefused() throws Exception {
        MainActivity game = startGame();
        login(this, game, M1);
        View r = UserCenterTest.protection(this, game);
        click(r, "nj_change_pwd");
        click(r, "nj_getcode");
        waitFor(() -> text(r, "nj_getcode").endsWith(" S"));
        String code = server.lastCode(M1);
        // Three digits are refused on length before any request is made.
        type(r, "nj_input_code", "123");
        click(r, "nj_phone_next");
        assertEquals("验证码不完整", toast());
        // A code that surely differs from the real one: 111111 if the sent code is 000000, else
        // 000000.
        type(r, "nj_input_code", code.equals("000000") ? "111111" : "000000");
        click(r, "nj_phone_next");
        waitFor(() -> "验证码错误".equals(toast()));
        // After a wrong code the password page is not shown.
        assertNull(find(r, "nj_pwd_button"));
        type(r, "nj_input_code", code);
        click(r, "nj_phone_next");
        waitFor(() -> find(r, "nj_pwd_button") != null);
        type(r, "nj_input_pwd", "pass1234");
        type(r, "nj_input_confirm_pwd", "pass4321");
        click(r, "nj_pwd_button");
        // The mismatch is caught locally, so modifyPassword is never requested.
        assertEquals("两次输入的密码不一致", toast());
        assertNull(server.lastParams("login/safeauth/modifyPassword"));
    }

    @Test
    public void noticeSwitchOffShowsNoNoticeAfterLogin() throws Exception {
        // notice_switch 0 stops the notice from showing by itself after login, yet ShowNotice
        // still opens it on request.
        server.config().addProperty("notice_switch", 0);
        login(this, startGame(), null);
        assertNull(shown("page/notice"));
        AldaNoGameSDK.getInstance().ShowNotice();
        idle();
        assertNotNull(shown("page/notice"));
    }

    @Test
    public void activityPopsUpByTodaysFlagAndCount() throws Exception {
        login(this, startGame(), null);
        UserCenterTest.role();
        // Neither flag requested: no dialog at all.
        assertNull(popUp(false, false));
        assertEquals("&istodaypop=0&issmallpop=0", popUp(true, false));   // each page shown counts itself
        // The second request sees the first showing counted, and both flags come back as 1.
        assertEquals("&istodaypop=1&issmallpop=1", popUp(false, true));
        assertNull(popUp(false, true));    // shown twice today: active_number 2
        activePage.disPop("1");            // the user: not again today
        // After disPop("1"), neither flag brings the pop-up back today.
        assertNull(popUp(true, true));
        assertNull(popUp(true, false));
        // active_number goes up to 3, which allows one more showing even after disPop("1").
        server.config().getAsJsonObject("active").addProperty("active_number", 3);
        assertEquals("&istodaypop=1&issmallpop=1", popUp(true, true));
        assertNull(popUp(true, true));
        // disPop("0") resets today's flags to 0, and the pop-up shows again.
        activePage.disPop("0");
        assertEquals("&istodaypop=0&issmallpop=0", popUp(true, true));
        // With a null active_url nothing is shown, whatever the flags.
        server.config().getAsJsonObject("active").add("active_url", JsonNull.INSTANCE);   // no activity page
        assertNull(popUp(true, true));
    }

    @Test
    public void pagesLeaveOtherSitesToTheBrowser() throws Exception {
        MainActivity game = startGame();
        String notice = StubServer.HOST + "page/notice", other = "https://example.com/";
        // All three dialogs host the same WebView id, so one loop checks each of them.
        Runnable[] shows = {() -> AldaNoNoticeDialog.getInstance().show(game, notice),
                () -> AldaNoCommunityDialog.getInstance().show(game, notice),
                () -> AldaNoWebDialog.getInstance().show(game, notice, null)};
        for (Runnable show : shows) {
            show.run();
            idle();
            Dialog d = shown("page/notice");
            WebView w = find(root(d), "nj_webivew");
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.getSettings().getMixedContentMode());
            // A link to the stub's own host loads in the WebView, while the other site goes out as
            // an ACTION_VIEW intent.
            shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, StubServer.HOST + "page/active");
            shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, other);
            assertEquals(StubServer.HOST + "page/active", url(root(d)));     // the same site stays, no other
            Intent browser = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(other, browser.getDataString());
            if (find(root(d), "nj_back") != null) {
                click(root(d), "nj_back");                                    // the web dialog: no title
            } else {
                d.dismiss();
            }
            assertFalse(d.isShowing());
        }
        // the notice as a fragment of its own host
        AldaNoNoticeDialog page = new AldaNoNoticeDialog();
        Bundle args = new Bundle();
        args.putString("h5_url", notice);
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists for the URL check; the URL
        // comes from the h5_url argument.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(notice, url(page.getView()));
    }

    /** Asks for the activity with these server flags; the query part the dialog shows, or null. */
    private String popUp(boolean big, boolean small) throws Exception {
        // The stub's config is changed in place, so these flags stay for every later request in
        // the same test.
        JsonObject active = server.config().getAsJsonObject("active");
        active.addProperty("is_big_req", big);
        active.addProperty("is_small_req", small);
        // The previous params map is compared by reference to tell when a new config/active
        // request has been recorded.
        Map<String, String> before = server.lastParams("config/active");
        AldaNoGameSDK.getInstance().ShowActive();
        // Waiting for the http pool too lets the dialog's own requests finish before looking for
        // it.
        waitFor(() -> server.lastParams("config/active") != before && httpIdle());
        idle();
        Dialog d = shown("page/active");
        if (d == null) {
            return null;
        }
        // Runs the page's own script calls, which count this showing, and then closes the page so
        // the next request starts with no dialog.
        showPage(root(d));
        activePage = page(root(d));
        String u = url(root(d));
        activePage.activeClose();
        // The result starts at the first &: for .../page/active?uid=7&istodaypop=0&issmallpop=0 it
        // is &istodaypop=0&issmallpop=0.
        return u.substring(u.indexOf('&'));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
