// Stand-in for the ad/attribution SDK's game helper (the SDK is not served here): only the Result
// type that NJTouTiaoSDKControl.endPlay takes; the project names none of its values.
package com.bytedance.applog.game;

public class WhalerGameHelper {
    public enum Result {
    }
}
