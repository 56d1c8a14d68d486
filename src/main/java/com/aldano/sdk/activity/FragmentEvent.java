/*
 * Immutable pair of a page job code and an optional Bundle of arguments; the one-argument
 * constructor leaves arguments null, so readers must handle a null Bundle.
 */
package com.aldano.sdk.activity;

import android.os.Bundle;

/**
 * 页面跳转事件: 目标页面的 jobCode 和它的参数.
 */
public class FragmentEvent {
    private int jobCode;
    private Bundle arguments;

    public FragmentEvent(int jobCode) {
        this(jobCode, null);
    }

    public FragmentEvent(int jobCode, Bundle arguments) {
        this.jobCode = jobCode;
        this.arguments = arguments;
    }

    public int getJobCode() {
        return jobCode;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
