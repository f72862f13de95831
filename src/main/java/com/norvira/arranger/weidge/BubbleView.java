/*
 * Shows a short-lived bubble image that grows and fades in over 500 ms, then shrinks and fades out
 * over the next 2500 ms, with everything started from the constructor. Three seconds after
 * construction, a posted task removes the view at index 0 of the app-wide bubble list from this
 * view's parent and drops it from that list.
 */
package com.norvira.arranger.weidge;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.norvira.arranger.ImgAppliciation;

public class BubbleView extends ImageView {

    public BubbleView(Context context) {
        super(context);
        init();
    }

    Handler handler = new Handler();

    /**
     * Removes index 0 rather than this instance, so each timer clears the oldest listed bubble. It
     * needs this view to still have a ViewGroup parent when it fires.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (ImgAppliciation.getApp().getBubbleViewList().size() > 0) {
                ViewGroup viewGroup = (ViewGroup) getParent();
                viewGroup.removeView(ImgAppliciation.getApp().getBubbleViewList().get(0));
                ImgAppliciation.getApp().getBubbleViewList().remove(0);
            }
        }
    };

    private void init() {

        //设置成动画集合
        AnimationSet animationSet = new AnimationSet(true);

        //放大
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);

        //缩小
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(2500);
        // An offset of 500 starts the shrink exactly when the grow ends, and 500 + 2500 = 3000 ms
        // matches the removal delay.
        scaleAnimation2.setStartOffset(500);

        //淡入
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);

        //淡出
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(2500);
        alphaAnimation2.setStartOffset(500);

        //添加动画
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(scaleAnimation2);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(alphaAnimation2);

        startAnimation(animationSet);

        // Waits until the fade-out ends before removing a bubble.
        handler.postDelayed(runnable, 3000);
    }
}
