package com.norvira.arranger.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.norvira.arranger.R;
import com.norvira.arranger.weidge.GuideView;

/**
 * Process-wide singleton that shows the GuideView overlay on the first login of a calendar day, as
 * decided by TimeUtils.
 */
public class GuideUtils {
    private static GuideUtils instance = null;
    private Activity context;
    private GuideView window;
    private View rootView;

    private GuideUtils() {
    }

    public static GuideUtils getInstance() {
        synchronized (GuideUtils.class) {
            if (instance == null) {
                instance = new GuideUtils();
            }
        }
        return instance;
    }

    public void initGuide(Activity context) {
        // The context and root view are kept only on the day's first call, until the overlay is
        // added 1 s later on the main looper.
        if (TimeUtils.isTodayFirstLogin(context)) {
            this.context = context;
            rootView = context.getWindow().getDecorView().findViewById(R.id.root_container);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    // Only one overlay per day's first call. It is attached only when
                    // root_container's parent is a FrameLayout, and tapping it removes it. Then
                    // the screen and its views are let go.
                    if (window == null) {
                        window = new GuideView(context);
                        ViewParent viewParent = rootView.getParent();
                        if (viewParent instanceof FrameLayout) {
                            final FrameLayout container = (FrameLayout) viewParent;
                            window.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    container.removeView(view);
                                }
                            });
                            container.addView(window);
                        }
                    }
                    context = null;
                    rootView = null;
                    window = null;
                    break;
            }
        }
    };
}
