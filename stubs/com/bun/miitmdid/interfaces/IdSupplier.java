// Stand-in for the device-id SDK's id supplier (the SDK is not served here).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
