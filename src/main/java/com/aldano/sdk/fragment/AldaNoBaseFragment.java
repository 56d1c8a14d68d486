package com.aldano.sdk.fragment;

import android.support.v4.app.Fragment;

/**
 * SDK 页面的基类.
 */
public class AldaNoBaseFragment extends Fragment {

    /**
     * 返回键; 返回 true 表示页面自己处理了.
     */
    public boolean onBackPressed() {
        return false;
    }
}
