package com.norvira.arranger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class GuideActivity extends Activity {
    private static final int LOAD_DISPLAY_TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);

        // After LOAD_DISPLAY_TIME (1000 ms) the guide screen opens MainActivitys and finishes
        // itself, so Back from the main screen does not return here. Once Back has closed the
        // guide screen, nothing opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(GuideActivity.this, MainActivitys.class);
                startActivity(intent);
                GuideActivity.this.finish();
            }
        }, LOAD_DISPLAY_TIME);
    }
}
