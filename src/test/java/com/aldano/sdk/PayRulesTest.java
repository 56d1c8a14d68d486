package com.aldano.sdk;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.aldano.sdk.p.view.control.NJQueryOrderTimeMonitor;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.game.GameReportHelper;
import com.game.jjpt.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.sdk.PayTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that pay rests on: the pay page's result codes, the order-status check and
 * its later re-check, the debug switch's failure, forced verification, and fatigue for minor and adult.
 */
public class PayRulesTest extends SdkTestSupport {

    @After
    public void stopTimers() {
        cleanUp();
    }

    @Test
    public void payPageResultCodes() throws Exception {
        MainActivity game = login(this, 0, 0, null);
        Activity page = payPage(this, game, "R1");
        myFun(page).gotoPay("R1", "12");
        WebView hidden = alipayView(this, page);
        // Alipay answers -> the game's code (9000 is confirmed on the server, where R1 is unpaid)
        String[][] codes = {{"9000", "1000010"}, {"8000", "100009"}, {"4000", "1000010"},
                {"5000", "100009"}, {"6002", "1000010"}, {"7777", "1000010"}};
        for (String[] c : codes) {
            out.reset();
            PayTask.setResultCodeForTest(c[0]);
            shadowOf(hidden).getWebViewClient().shouldOverrideUrlLoading(hidden, shadowOf(hidden).getLastLoadedUrl());
            waitForLog("onPayResult code=" + c[1] + " msg");
        }
        // the script's close is a back: 1000010
        page = payPage(this, game, "R2");
        out.reset();
        myFun(page).closePayDoneView();
        waitForLog("onPayResult code=1000010 msg={\"order_no\":\"R2\"");
        assertTrue(page.isFinishing());
    }

    @Test
    public void orderStatusCheckAndLaterRecheck() throws Exception {
        MainActivity game = login(this, 0, 0, null);
        GameReportHelper.events.clear();
        Activity page = payPage(this, game, "S1");
        setField(NJQueryOrderTimeMonitor.getInstance(), "delayStartTime", 500);
        myFun(page).payResult("S1", 0);   // only 1 asks the server
        myFun(page).payResult("S1", 1);
        waitForLog("onPayResult code=1000010");
        assertEquals(1, gameLog().split("onPayResult").length - 1);
        // status 1 (unpaid) queues the order for a later check; paid by then (status 3,
        // allow_report), the check reports the purchase: 600 fen as 6
        settle("S1");
        waitFor(() -> !GameReportHelper.events.isEmpty());
        Object[] e = GameReportHelper.events.get(0);
        assertEquals("onEventPurchase", e[0]);
        assertEquals("S1", e[3]);
        assertEquals(6, e[8]);
        assertEquals(1, gameLog().split("onPayResult").length - 1);
    }

    @Test
    public void debugPayFailureReportsFailAndServerMessage() throws Exception {
        MainActivity game = login(this, 0, 0, null);
        AldaNoGameSDK.getInstance().getSdkParams().getMapParams().put("nj_isDebug", "true");
        AldaNoGameSDK.getInstance().pay(order(""));
        waitForLog("onPayResult code=1000010");
        waitFor(() -> "订单号不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void forcedVerificationCannotBeSkipped() throws Exception {
        MainActivity game = login(this, 1, 1, null);
        AldaNoGameSDK.getInstance().pay(order("U2"));
        Activity auth = next(game);
        View back = auth.findViewById(AldaNoResourceUtil.getId(auth, "nj_back"));
        assertEquals(View.INVISIBLE, back.getVisibility());
        auth.onBackPressed();   // the system back is ignored on this screen
        assertFalse(auth.isFinishing());
    }

    @Test
    public void minorWithNoTimeLeftIsStopped() throws Exception {
        server.config().addProperty("daily_online_seconds", 0);
        MainActivity game = login(this, 1, 0, MINOR);
        // verification ends in the login fatigue event (100007): the user is told to stop
        waitFor(() -> stopText().equals(ShadowToast.getTextOfLatestToast()));
        AldaNoGameSDK.getInstance().pay(order("M1"));
        waitForLog("onPayResult code=1000010 msg={\"order_no\":\"M1\"");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void adultWithNoTimeLeftPlaysAndPays() throws Exception {
        server.config().addProperty("daily_online_seconds", 0);
        MainActivity game = login(this, 1, 0, ADULT);
        Activity page = payPage(this, game, "M2");
        assertEquals(8, page.getIntent().getIntExtra("action", 0));
        assertFalse(ShadowToast.showedToast(stopText()));
    }
}
