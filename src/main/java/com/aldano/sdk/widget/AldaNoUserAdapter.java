/*
 * Abstract base for IUser implementations. Every interface method except isSupportMethod gets an
 * empty body, so a subclass implements isSupportMethod plus the operations it actually provides,
 * and calls to the rest do nothing.
 */
package com.aldano.sdk.widget;

import com.aldano.sdk.model.IUser;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.UserExtraData;

public abstract class AldaNoUserAdapter implements IUser {


    /**
     * Subclasses report here which methods they really implement, because the empty defaults
     * cannot be told apart from real ones.
     */
    @Override
    public abstract boolean isSupportMethod(String methodName);

    @Override
    public void login(boolean technicalSupport) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void showFloatMenu() {

    }

    @Override
    public void showFloatMenu(int x, int y) {

    }

    @Override
    public void hideFloatMenu() {

    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void showActive() {

    }

    @Override
    public void showNotice() {

    }


    @Override
    public void submitExtraData(NJApiInfo njApiInfo, UserExtraData userExtraData) {

    }

    @Override
    public void shareForType(NJShareInfo njShareInfo) {

    }

    /**
     * 退出游戏
     */
    @Override
    public void exit() {

    }

    @Override
    public void queryAntiAddiction(boolean isnecessary) {

    }


    @Override
    public void aIHelpShowAllFAQSections() {

    }
}
