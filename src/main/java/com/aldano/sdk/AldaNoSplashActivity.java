/*
 * Shows a splash layout that fades in over two seconds, then opens the game's MainActivity and
 * finishes itself. The launching intent's extras and data URI are passed on to MainActivity.
 * Layout and view ids are looked up by name at runtime.
 */
package com.aldano.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.game.jjpt.MainActivity;

public class AldaNoSplashActivity extends FragmentActivity {
    Intent intentData;

    private void startGameActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        if (intentData != null) {
            intent.putExtras(intentData);
            // 透传启动 Intent 中的 URI 数据
            if (intentData != null && intentData.getData() != null
                    && !TextUtils.isEmpty(intentData.getData().toString())) {
                // The URI is passed on only when its string form is non-empty.
                intent.setData(intentData.getData());
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentData = getIntent();
        // When the system only brings an existing task to the front, the splash closes at once
        // instead of starting the game a second time.
        if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResources().getIdentifier("nj_splash_layout", "layout", getPackageName()));
        RelativeLayout rl_nj_splash = findViewById(
                getResources().getIdentifier("rl_nj_splash", "id", getPackageName()));
        // Alpha rises from 0.1 to 1.0 over 2000 ms, and the end of this animation is the only path
        // into the game.
        AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1.0f);
        fadeIn.setDuration(2000);
        rl_nj_splash.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startGameActivity();
            }
        });
    }
}
