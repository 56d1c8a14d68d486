/*
 * Static payment type codes, 12 and 21, for the two H5 payment options.
 */
package com.aldano.sdk.p.view.control;

public class NJPaymentType {
    public static int nj_pay_ali_h5 = 12;//ali_h5
    public static int nj_pay_wx_h5 = 21;//wx_h5
}
