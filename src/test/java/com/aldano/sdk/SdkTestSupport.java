package com.aldano.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.aldano.server.StubServer;
import com.aldano.sdk.utils.CommonUtils;
import com.game.jjpt.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stand-in server up, the SDK's singletons new for each test, the example
 * game's printed callbacks captured, and the way a user starts the game and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
    private static final String[] SINGLETONS = {"AldaNoGameSDK", "model.AldaNoUser", "model.AldaNoPay",
            "p.DefaultSDKHandler", "update.SDKConfigManger", "widget.SDKSettingMgr", "widget.LocalUserBuffer",
            "widget.TimeMonitor", "widget.NJQuestionTimeMonitor", "p.view.control.NJQueryOrderTimeMonitor",
            "common.NJUserConfigUtils", "common.ProxyCallbackHandler", "fatigue.FatigueSystemControl",
            "utils.ComponentFactory", "utils.BaffleUtils", "http.NJHttpUtil", "dialog.AldaNoActiveDialog",
            "dialog.AldaNoWebDialog", "dialog.AldaNoNoticeDialog", "dialog.AldaNoCommunityDialog",
            "dialog.AldaNoCommunityChooseDialog"};

    protected StubServer server;
    protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private final List<String> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        for (String name : SINGLETONS) {
            forget(Class.forName("com.aldano.sdk." + name));
        }
        // the application was made before this test's reset
        AldaNoGameSDK.getInstance().setApplication(RuntimeEnvironment.getApplication());
        StubServer.stop();
        server = StubServer.start();
        stdout = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String x) {
                stdout.println(x);
                super.println(x);
            }
        });
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    /** As on a device, an exception that ends one of the SDK's threads fails the test. */
    @Before
    public void watchThreads() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(thread.getName() + ": " + e));
    }

    @After
    public void noThreadDied() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", crashes.toString());
    }

    /** Drops the class's instance, as a new process would have none. */
    protected static void forget(Class<?> c) throws IllegalAccessException {
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    /** What the example game's callback has printed so far. */
    protected String gameLog() {
        return out.toString();
    }

    /** Runs the main looper and waits (10 s at most) until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected void waitForLog(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gameLog().contains(text);
            }
        });
    }

    /** A user's taps are more than the screens' double-tap guard (CommonUtils.isNotClickable) apart. */
    protected static void pause() {
        try {
            Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void click(View root, String idName) {
        pause();
        root.findViewById(root.getResources().getIdentifier(idName, "id", "com.aldano.sdk")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickInDialog(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), idName);
    }

    /** The example game, started with privacy consent given; returns once init has succeeded. */
    protected MainActivity startGame() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickInDialog("nj_privacy_agree");
        waitForLog("onInitResult code=100001");
        return game;
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
