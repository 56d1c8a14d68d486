/*
 * Checks push registration: startGame must leave an XGPushConfig token and send one stat with act
 * ACT_PUSH_TOKEN carrying it, and a login must add the user's uid as an XGPushManager account. The
 * second test sets KEY_PUSH to "false" and reruns initSDKSetting, after which no token, no further
 * token stat and no account may appear.
 */
package com.aldano.sdk;

import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.aldano.sdk.widget.SDKSettingMgr;
import com.game.jjpt.MainActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Push: init registers the device and reports its token, a login adds the account; off, nothing registers. */
public class PushTest extends SdkTestSupport {

    /**
     * Token and accounts are static, so each test starts with none registered.
     */
    @Before
    public void newDevice() {
        XGPushConfig.token = null;
        XGPushManager.accounts.clear();
    }

    @Test
    public void initRegistersAndLoginAddsTheAccount() throws Exception {
        MainActivity game = startGame();
        assertNotNull(XGPushConfig.token);
        UserCenterTest.login(this, game, null);
        assertEquals(1, pushTokens().size());
        assertEquals(XGPushConfig.token, pushTokens().get(0));
        assertEquals(LocalUserBuffer.getInstance().getUserInfo().getUid(), XGPushManager.accounts.get(0).account);
    }

    @Test
    public void withPushOffNothingRegisters() throws Exception {
        MainActivity game = startGame();
        AldaNoGameSDK.getInstance().getSdkParams().getMapParams().put("KEY_PUSH", "false");
        XGPushConfig.token = null;
        SDKSettingMgr.getInstance().initSDKSetting(game);     // init's last step again, push now off
        // Splitting on the init text gives 3 parts once it appears twice, so this waits for the
        // second init to finish.
        waitFor(() -> gameLog().split("onInitResult code=100001").length == 3);
        UserCenterTest.login(this, game, null);
        assertNull(XGPushConfig.token);
        assertEquals(1, pushTokens().size());                 // the first init's only
        assertTrue(XGPushManager.accounts.isEmpty());
    }

    /** The push tokens that the stand-in server's stat records received. */
    private List<String> pushTokens() {
        List<String> tokens = new ArrayList<>();
        for (Map<String, String> stat : server.stats()) {
            if (NJStatConstant.ACT_PUSH_TOKEN.equals(stat.get("act"))) {
                tokens.add(stat.get("push_token"));
            }
        }
        return tokens;
    }
}
