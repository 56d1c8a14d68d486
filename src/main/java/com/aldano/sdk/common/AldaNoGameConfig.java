/*
 * Mutable settings the game fills before init, defaulting to no prior privacy consent and
 * landscape; AldaNoSDKParams.addParams copies the orientation, and a landscape flag derived from
 * it, into the channel parameters.
 */
package com.aldano.sdk.common;

/**
 * 游戏初始化配置, 由游戏在 AldaNoGameSDK.init 时传入.
 */
public class AldaNoGameConfig {
    /**
     * 游戏方是否已经取得用户的隐私协议同意; true 时 SDK 不再弹隐私协议框
     */
    private boolean cpSurePrivate = false;
    /**
     * 屏幕方向 AldaNoConstant.ORIENTATION_LANDSCAPE / ORIENTATION_PORTRAIT
     */
    private int orientation = AldaNoConstant.ORIENTATION_LANDSCAPE;

    public boolean isCpSurePrivate() {
        return cpSurePrivate;
    }

    public void setCpSurePrivate(boolean cpSurePrivate) {
        this.cpSurePrivate = cpSurePrivate;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
