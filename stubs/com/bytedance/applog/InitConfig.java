// Stand-in for the ad/attribution SDK's init config (the SDK is not served here): keeps what it is set to.
package com.bytedance.applog;

public class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean imeiEnable;
    public boolean autoTrackEnabled;
    public boolean enablePlay;
    public boolean logEnable;
    public ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    /**
     * The logger is only stored and never called here, whereas the SDK hands its log output to it.
     */
    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
