/*
 * Start-up failure and fallback rules: each test starts the example game, or a fresh application,
 * against the stub server and then checks the values, callbacks and screens that follow. The
 * config test reads channel values and the pubkey sent to config/sdkSetting. The fetch tests stop
 * the server or give it another pubkey, then check that init reports 100002 and opens no screen.
 * The proxy test builds an application whose proxy list holds an unknown class name.
 */
package com.aldano.sdk;

import com.aldano.sdk.common.AldaNoConstant;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.server.StubServer;
import com.game.jjpt.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The error paths start-up rests on: missing config value, failed or refused settings fetch, bad proxy name. */
public class StartupRulesTest extends SdkTestSupport {

    @Test
    public void channelConfigIsReadAndAMissingValueIsEmpty() throws Exception {
        startGame();
        AldaNoGameSDK sdk = AldaNoGameSDK.getInstance();
        assertEquals("1001", sdk.getChannelId());
        assertEquals("jjpt_pubkey_0001", server.lastParams("config/sdkSetting").get("pubkey"));
        // A key absent from the config reads as the empty string from getString and as false from
        // getBoolean, not null.
        assertEquals("", sdk.getMiAppid());
        assertEquals("", sdk.getSdkParams().getString("nj_no_such_key"));
        assertFalse(sdk.getSdkParams().getBoolean("nj_no_such_key"));
        // addParams: the game's config (landscape by default)
        assertEquals("true", sdk.getSdkParams().getString(AldaNoConstant.KEY_IS_LANDSCAPE));
    }

    @Test
    public void failedSettingsFetchReportsInitFailAndDoesNotLogIn() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server stops after the game is built but before consent, so the settings fetch that
        // follows the agree click has nothing to reach.
        StubServer.stop();
        clickInDialog("nj_privacy_agree");
        waitForLog("onInitResult code=100002");
        assertFalse(gameLog().contains("code=100001"));
        // After the failed fetch the global setting stays null and no login activity is started.
        assertNull(SDKConfigManger.getInstance().getGlobalSDKSetting());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void serverRefusesAnotherGamesPubkeyAndInitFailsWithItsMessage() throws Exception {
        // The stub then gets a pubkey that names no game, and its refusal text reaches the game's
        // callback word for word after the code.
        server.config().addProperty("pubkey", "another_game_pubkey");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickInDialog("nj_privacy_agree");
        waitForLog("onInitResult code=100002 msg=游戏不存在，请检查 pubkey");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void badProxyNameKeepsEarlierListenersAndDebugNeedsExactlyOne() {
        LogUtil.isDebug = true;
        // The middle name resolves to no class: ProxyA, listed before it, still gets attach,
        // create and terminate, while ProxyB after it never appears. The debug value "true" leaves
        // LogUtil.isDebug off, although it was set on just before; only "1" turns it on in
        // StartupTest.
        AldaNoApplication app = StartupTest.newApplication("true",
                ".StartupTest$ProxyA#.NoSuchProxy#.StartupTest$ProxyB");
        app.onTerminate();
        assertFalse(LogUtil.isDebug);
        assertEquals(Arrays.asList("ProxyA.attach", "ProxyA.create", "ProxyA.terminate"), StartupTest.EVENTS);
    }
}
