package com.aldano.sdk;

import android.os.Looper;

import com.game.jjpt.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher's splash opens the example game, which inits the SDK and logs in.
 * `mvn test -Dtest=StartGameTest` runs it and prints what the game's callback received.
 */
public class StartGameTest extends SdkTestSupport {

    @Test
    public void splashOpensTheGameWhichInitsAndOpensLogin() throws Exception {
        AldaNoSplashActivity splash = Robolectric.buildActivity(AldaNoSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        MainActivity game = next(splash);
        assertTrue(splash.isFinishing());
        clickInDialog("nj_privacy_agree");
        waitForLog("onInitResult code=100001");
        assertTrue(shadowOf(game).getNextStartedActivity().getComponent().getClassName().endsWith("AldaNoMainActivity"));
    }
}
