/*
 * Robolectric tests of the SDK's start-up pieces outside the main launch path. These are the
 * application proxy that reads meta-data and forwards lifecycle events to the listener classes it
 * names, init with and without the privacy dialog, the agreement page, the notification-settings
 * dialog, stat reports and the listener registry. Most tests go through startGame and the stub
 * server. The proxy tests instead build an AldaNoApplication by hand through newApplication, which
 * rewrites the package meta-data and clears EVENTS, so ProxyA and ProxyB record into that one
 * static list and each test reads it afterwards.
 */
package com.aldano.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.aldano.sdk.activity.AldaNoActivity;
import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.fragment.AldaNoUserPrivacyPolicyFragment;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.DotUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.aldano.sdk.widget.TimeMonitor;
import com.game.jjpt.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up: application proxies, consent, the user agreement page, the notification dialog, reports and listeners (the main start path: StartGameTest). */
public class StartupTest extends SdkTestSupport {
    /**
     * The list is static because the application gets only class names and builds the listeners
     * itself, so the test holds no reference to them. StartupRulesTest reads it too. It is cleared
     * only by newApplication, not between tests.
     */
    static final List<String> EVENTS = new ArrayList<>();

    /** Application listeners named through ALDANO_APPLICATION_PROXY_NAME. */
    public static class ProxyA implements IApplicationListener {
        /**
         * Each entry is SimpleName.event, so ProxyB, which inherits all of this, shows up as
         * ProxyB.attach and so on, and the order of the two listeners can be checked.
         */
        private void add(String event) {
            EVENTS.add(getClass().getSimpleName() + "." + event);
        }

        public void onProxyAttachBaseContext(Context base, Application app, boolean main) {
            add("attach");
        }

        public void onProxyConfigurationChanged(Configuration c, Application app, boolean main) {
            add("config");
        }

        public void onProxyCreate(Application app, boolean main) {
            add("create");
        }

        public void onProxyTerminate(Application app, boolean main) {
            add("terminate");
        }
    }

    /**
     * A second listener with the same behaviour; only its simple name differs in EVENTS.
     */
    public static class ProxyB extends ProxyA {
    }

    /** A new AldaNoApplication started with this meta-data, as the system starts the game's. */
    static AldaNoApplication newApplication(String debug, String proxies) {
        // The meta-data is written into Robolectric's own package info for the test app, where the
        // new application reads it. It must be in place before attachBaseContext below.
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putString("ALDANO_DEBUG", debug);
        meta.putString("ALDANO_APPLICATION_PROXY_NAME", proxies);
        // Cleared just before attach, so only this application's events are kept.
        EVENTS.clear();
        AldaNoApplication proxyApp = new AldaNoApplication();
        // Called directly in the order the system uses for an Application, base context first and
        // then onCreate, so the proxies see attach before create.
        proxyApp.attachBaseContext(app.getBaseContext());
        proxyApp.onCreate();
        return proxyApp;
    }

    @Test
    public void applicationTurnsDebugOnAndPassesEventsToEachProxy() {
        LogUtil.isDebug = false;
        // The list joins, with #, one name that begins with a dot and one full class name, so both
        // forms are checked.
        AldaNoApplication app = newApplication("1", ".StartupTest$ProxyA#com.aldano.sdk.StartupTest$ProxyB");
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertTrue(LogUtil.isDebug);
        // Every event reaches ProxyA and then ProxyB, in list order, and none is skipped. Debug
        // "1" turns LogUtil.isDebug on from false.
        assertEquals(Arrays.asList("ProxyA.attach", "ProxyB.attach", "ProxyA.create", "ProxyB.create",
                "ProxyA.config", "ProxyB.config", "ProxyA.terminate", "ProxyB.terminate"), EVENTS);
    }

    @Test
    public void initGoesStraightOnWhenTheGameHasConsent() throws Exception {
        // With setCpSurePrivate(true) the game says it already holds consent, so init goes on
        // without showing the privacy dialog.
        AldaNoGameConfig config = new AldaNoGameConfig();
        config.setCpSurePrivate(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is a dynamic proxy that prints each call's method name and first argument;
        // the printed line is what waitForLog looks for.
        AldaNoGameSDK.getInstance().init(host, config, (IAldaNoSDKCallBack) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IAldaNoSDKCallBack.class}, (p, m, a) -> {
                    System.out.println("cp " + m.getName() + " " + a[0]);
                    return null;
                }));
        waitForLog("cp onInitResult 100001");
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // The game's own consent is not saved as the user's agreement, so the local flag stays
        // false.
        assertFalse(LocalUserBuffer.getInstance().getSurePrivate());
    }

    @Test
    public void agreeIsStoredSoTheNextLaunchSkipsTheDialog() throws Exception {
        startGame();
        assertTrue(LocalUserBuffer.getInstance().getSurePrivate());
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second MainActivity must reach a second init success. Two matches in the log split it
        // into three pieces: for example "x 100001 y 100001 z" gives x, y and z.
        waitFor(() -> gameLog().split("onInitResult code=100001").length == 3);
        // The dialog count is unchanged because the agreement stored by the first launch skips the
        // dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // disagree calls System.exit(0), which would end the test JVM: not run here
    }

    @Test
    public void userAgreementPageOpensAndBackClosesIt() throws Exception {
        MainActivity game = startGame();
        // Clears what the launch queued, so the next started activity is the one showUserAgreement
        // opens.
        shadowOf(game).clearNextStartedActivities();
        AldaNoGameSDK.getInstance().showUserAgreement();
        AldaNoActivity page = next(game);
        Fragment shown = page.getSupportFragmentManager().findFragmentById(id("nj_main_view"));
        assertTrue(shown instanceof AldaNoUserPrivacyPolicyFragment);
        WebView web = shown.getView().findViewById(id("nj_privacy_webview"));
        // The fragment loads the agreement URL constant into its WebView, and nj_back then
        // finishes the page.
        assertEquals(NJHttpConstant.HTTP_USER_AGREEMENT, shadowOf(web).getLastLoadedUrl());
        click(shown.getView(), "nj_back");
        assertTrue(page.isFinishing());
    }

    @Test
    public void notificationDialogOnlyWhenOffAndItsButtonOpensTheSettings() throws Exception {
        MainActivity game = startGame();
        shadowOf(game).clearNextStartedActivities();
        int dialogs = ShadowDialog.getShownDialogs().size();
        AldaNoGameSDK.getInstance().requestNotification();
        // Notifications are on at this point, so the request shows no dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Only after notifications are turned off does the request show the alert.
        shadowOf(game.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        AldaNoGameSDK.getInstance().requestNotification();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted, after which the settings intent has been started
        // with the game's package as extra.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(game.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void roleDataAndApiInfoAreReportedAndTypeOneStartsThePing() throws Exception {
        startGame();
        // mTimer is read through reflection; null means no online ping task is running.
        Field timer = TimeMonitor.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        // A type "2" dot does not start the ping; only the role report with data type "1" does.
        DotUtils.getDot("2", "tutorial_done");
        assertNull(timer.get(TimeMonitor.getInstance()));
        UserExtraData role = new UserExtraData();
        role.setDataType("1");
        role.setRoleName("hero");
        AldaNoGameSDK.getInstance().reportGameRoleInfoApi(role);
        assertNotNull(timer.get(TimeMonitor.getInstance()));
        // The ping is stopped at once so its timer does not keep running after this test.
        TimeMonitor.getInstance().stopPingOnlineTimeTask();
        NJApiInfo info = new NJApiInfo();
        info.setApiAct("game_api_pay");
        info.setApiStatus("1");
        info.setApiResult("ok");
        AldaNoGameSDK.getInstance().reportApiInfoApi(info);
        // Reports go out asynchronously, so the test waits until both stat records have reached
        // the stub server.
        waitFor(() -> stat("game_api_pay") != null && stat("gamedata_update", "hero") != null);
        assertNotNull(stat("gamedata_update", "tutorial_done"));
        assertEquals("ok", stat("game_api_pay").get("result"));
        // Reporting a null role clears the stored user extra data.
        AldaNoGameSDK.getInstance().reportGameRoleInfoApi(null);
        assertNull(AldaNoGameSDK.getInstance().getUserExtraData());
    }

    @Test
    public void lifecycleAndResultsReachEveryListenerInOrder() throws Exception {
        List<String> calls = new ArrayList<>();
        for (String n : new String[]{"a", "b"}) {
            // Each listener is a dynamic proxy that records only IActivityCallback methods,
            // dropping the first two letters (onCreate becomes Create); methods declared
            // elsewhere, such as those of Object, are not recorded.
            AldaNoGameSDK.getInstance().addListener(IActivityCallback.class, (IActivityCallback) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class[]{IActivityCallback.class}, (p, m, a) -> {
                        if (m.getDeclaringClass() == IActivityCallback.class) {
                            calls.add(n + "." + m.getName().substring(2));
                        }
                        return n;
                    }));
            // The SDK listener records the code and whether the game's log already held that init
            // result. The expected "true" shows the game's callback runs before the added
            // listeners.
            AldaNoGameSDK.getInstance().addSDKListener((code, msg) ->
                    calls.add(n + ".Result" + code + gameLog().contains("onInitResult code=" + code)));
        }
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        clickInDialog("nj_privacy_agree");
        waitForLog("onInitResult code=100001");
        // Restart also runs start, which gives Pause Stop Restart Start NewIntent in the expected
        // list.
        c.pause().stop().restart().newIntent(new Intent("again"));
        MainActivity game = c.get();
        Intent request = new Intent("pick");
        game.startActivityForResult(request, 7);
        // Delivers a result for the request started with code 7, which reaches the listeners as
        // ActivityResult.
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, null);
        game.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        c.destroy();
        List<String> want = new ArrayList<>();
        // Each event is expected from a and then b, so listeners are called in the order they were
        // added.
        for (String e : ("Create Start Resume Result100001true Pause Stop Restart Start NewIntent ActivityResult"
                + " RequestPermissionsResult Destroy").split(" ")) {
            want.add("a." + e);
            want.add("b." + e);
        }
        assertEquals(want, calls);
    }

    private int id(String name) {
        // Resource ids are looked up by name in the com.aldano.sdk package.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.aldano.sdk");
    }

    /** The last stat record with this act (whose values contain the text, if given). */
    private Map<String, String> stat(String act, String... text) {
        // Every record is scanned and the last match wins. The optional text is searched in the
        // map's values joined as text: stat("gamedata_update", "hero") matches a gamedata_update
        // record whose values include hero.
        Map<String, String> found = null;
        for (Map<String, String> s : server.stats()) {
            if (act.equals(s.get("act")) && (text.length == 0 || s.values().toString().contains(text[0]))) {
                found = s;
            }
        }
        return found;
    }
}
