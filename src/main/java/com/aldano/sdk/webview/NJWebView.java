/*
 * A WebView that draws its own loading bar: every constructor calls init, which adds a thin
 * horizontal ProgressBar as a child and installs a chrome client that feeds it page progress,
 * while the scroll override keeps the bar at the visible top edge.
 */
package com.aldano.sdk.webview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aldano.sdk.utils.AldaNoResourceUtil;

public class NJWebView extends WebView {

    private ProgressBar mProgressBar;

    public NJWebView(Context context) {
        super(context);
        init(context);


    }

    public NJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height is 8 pixels, not dp, and the bar spans the full width.
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8));
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(context, AldaNoResourceUtil.getDrawable(context, "web_progress_bar_states")));
        addView(mProgressBar);
        // A WebChromeClient set later by a caller replaces this one, and the bar then stops
        // updating.
        setWebChromeClient(new ProgressWebChromeClient());
    }
    public class ProgressWebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any other value, for example 45, makes it visible again
            // and fills 45 of the default maximum of 100.
            if (newProgress == 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() == GONE)
                    mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView places children at x/y in content coordinates, so copying the scroll offset
        // into them keeps the bar at the top of the visible area while the page scrolls.
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
