/*
 * Starts and stops a frame AnimationDrawable without restarting a running animation or stopping an
 * idle one. On API levels below 10 the call is posted to the view's message queue, so it runs
 * after the current UI pass rather than immediately.
 */
package net.allerex.zaomeng.compoent_basic.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

/**
 * 帧动画工具类
 */
public class AnimUtils {

    /**
     * 开始播放动画
     * @param animationDrawable
     */
    public static void startAnimation(View v,final AnimationDrawable animationDrawable){
        if(android.os.Build.VERSION.SDK_INT<10){
            v.post(new Runnable() {
                @Override
                public void run() {
                    // start is skipped while the drawable is not visible, so calling this before
                    // it is shown does nothing.
                    if(animationDrawable.isVisible()) {
                        if (!animationDrawable.isRunning()) {
                            animationDrawable.start();
                        }
                    }
                }
            });
        }else{
            if(animationDrawable.isVisible()) {
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        }
    }

    /**
     * 停止播放动画
     * @param animationDrawable
     */
    public static void stopAnimation(View v, final AnimationDrawable animationDrawable){
        if(android.os.Build.VERSION.SDK_INT<10){
            v.post(new Runnable() {
                @Override
                public void run() {
                    // Checking isRunning first makes repeated stop calls harmless.
                    if(animationDrawable.isRunning()){
                        animationDrawable.stop();
                    }
                }
            });
        }else{
            if(animationDrawable.isRunning()){
                animationDrawable.stop();
            }
        }
    }
}
