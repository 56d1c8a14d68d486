/*
 * Empty hooks, one for each JavaScript bridge action. NJWebViewInterface forwards each call here,
 * so callers subclass this and override only the actions they handle.
 */
package com.aldano.sdk.webview;

public class NJWebViewCallBack{
    public void activeClose(){

    }
    public void closePayDoneView(){

    }
    public void closeWindow(){

    }
    public void communityClose(){

    }
    /**
     * This receives false only when the page passed the string "0".
     */
    public void disPop(boolean disPop){

    }
    public void getH5Url(String url){

    }
    public void getPermission(){

    }
    public void gotoPay(String orderNo,String paymentType){

    }
    public void logoutClose(){

    }
    public void noticeClose(){

    }
    public void payResult(String orderNo ,int result){

    }
    public void shareDialog(String shareTitle , String shareContent ,String shareUrl){

    }
    public void showSmallActive(){

    }
}
