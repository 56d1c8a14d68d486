// Stand-in for the attribution SDK's init parameters (the SDK is not served here): plain fields.
package com.reyun.tracking.sdk;

import java.util.Map;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oid;
    public String oaid;
    public Map<String, Object> installParams;
}
