// Stand-in for the push SDK's message receiver base (the push service is not served here). TPNSHelper
// only checks that it is there; no message arrives on this machine.
package com.tencent.android.tpush;

public abstract class XGPushBaseReceiver {
}
