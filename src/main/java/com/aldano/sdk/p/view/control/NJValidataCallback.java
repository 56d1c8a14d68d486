/*
 * Callback that receives one validation result string through onValidate.
 */
package com.aldano.sdk.p.view.control;

public interface NJValidataCallback {

    void onValidate(String validateData);
}
