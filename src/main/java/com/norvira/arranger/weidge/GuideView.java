/*
 * Inflates the floating-window layout and moves its finger image along a fixed polyline. Each pass
 * is linear and takes 4000 ms, and the animation loops until the view is detached, which cancels
 * the animator. The constructor builds the path and starts the animator, so the animator field is
 * set before any detach.
 */
package com.norvira.arranger.weidge;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvira.arranger.R;

public class GuideView extends LinearLayout {
    private Context context;

    public GuideView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.float_window, this);
        iv_finger = findViewById(R.id.iv_finger);

        startAnimator(getPath());

    }

    private ImageView iv_finger;
    private ObjectAnimator animator;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startAnimator(Path path) {
        // This Path overload drives X and Y together from each point on the path, and it needs API
        // 21, hence the target annotation.
        animator = ObjectAnimator.ofFloat(iv_finger ,View.X, View.Y, path);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(4000);
        // Each 4000 ms pass repeats until the view is detached from its window.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the infinite repeat once the view leaves its window.
        animator.cancel();
    }

    // Swipe path followed by the guide finger
    private Path getPath() {
        Path path = new Path();
        // The coordinates are raw pixels in the parent's space and are not scaled for screen
        // density.
        path.moveTo(139, 530);
        path.lineTo(190, 529);
        path.lineTo(259, 464);
        path.lineTo(296, 375);
        path.lineTo(357, 304);
        path.lineTo(448, 289);
        path.lineTo(540, 300);
        path.lineTo(605, 361);
        path.lineTo(620, 402);
        return path;
    }
}
