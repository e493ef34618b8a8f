/*
 * Shows a full-screen splash image for subclasses, then hands control to their onSplashStop.
 * onCreate first finishes the activity without calling onSplashStop when it is not the task root
 * or was brought to front in an existing task. Otherwise initSplash looks up the drawable named by
 * getSplashImageName. If it is found, the image fades from 0.3 to full opacity over 1000 ms, and
 * onSplashStop runs after getSplashDisplayTime more, which makes 3000 ms with the defaults.
 */
package com.ixralio.bzqy.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixralio.bzqy.common.utils.ResUtils;
import com.ixralio.bzqy.common.utils.ScreenUtils;

// 闪屏通用基类，每个子渠道直接继承使用。
public abstract class BaseSplashActivity extends Activity {
    /**
     * Null until initSplash finds the drawable; it stays null when the splash is skipped.
     */
    protected ImageView splashImage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check for multiple task instances
        if (!isTaskRoot()) {
            finish();
            return;
        }
        
        // Detect if we've been launched in from HOME key
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initSplash();
    }
    
    private void initSplash() {
        int iconDrawableId = ResUtils.getDrawable(this, getSplashImageName());
        // A missing drawable resolves to 0, so a subclass without the image skips the splash and
        // continues at once.
        if (iconDrawableId <= 0) {
            onSplashStop();
            return;
        }
        ScreenUtils.setFullScreen(this);
        
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.WHITE);
        
        splashImage = new ImageView(this);
        splashImage.setImageResource(iconDrawableId);
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fp.gravity = Gravity.CENTER;
        frameLayout.addView(splashImage, fp);
        
        this.setContentView(frameLayout);
        // 为了是splash多显示一会，还是加个透明度动画
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1f);
        aa.setDuration(1000);
        aa.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The Handler binds to the looper of this UI callback's thread. Overriding
                // getSplashDisplayTime changes only this wait, not the 1000 ms fade.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onSplashStop();
                    }
                }, getSplashDisplayTime());
            }
        });
        splashImage.setAnimation(aa);
    }
    
    protected int getSplashDisplayTime() {
        return 2000; // 2秒
    }
    
    protected String getSplashImageName() {
        return "splash_img";
    }
    
    public abstract void onSplashStop();
    
    /**
     * Left empty so Back cannot leave the splash before onSplashStop runs.
     */
    @Override
    public void onBackPressed() {
        // 闪屏禁止back键
    }
}
