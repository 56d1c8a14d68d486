// Stand-in for the ad/attribution SDK's log sink (the SDK is not served here).
package com.bytedance.applog;

public interface ILogger {
    void log(String s, Throwable throwable);
}
