/*
 * Turns touches into a trail of bubble images with matching sounds. onTouchEvent places a bubble
 * at each touch-down, and again whenever a drag moves more than absoffset pixels from the last
 * bubble point. addBubbleView picks the bubble's image from imageList and plays the sample at the
 * same index in sounddata; after the first random pick, each image is drawn from those at most two
 * positions away from the previous one. initSound loads the 21 samples of the current type into
 * one SoundPool behind a progress dialog, and the switch button advances type 1, 2, 3, then back
 * to 1.
 */
package com.norvira.arranger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.norvira.arranger.utils.GuideUtils;
import com.norvira.arranger.utils.MusicUtils;
import com.norvira.arranger.utils.SPUtils;
import com.norvira.arranger.utils.TimeUtils;
import com.norvira.arranger.weidge.BubbleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MainActivitys extends Activity {
    AbsoluteLayout all_view;
    private ImageView iv_back;
    private ImageView iv_switch;
    private List<Integer> imageList = new ArrayList<>();

    /**
     * Index in imageList of the latest bubble's image, and the index of the sound played for it;
     * it is briefly reused as an index into rollImageList while the next image is picked.
     */
    private int rollImage = 0;
    /**
     * Candidates for the next bubble: the images up to two positions either side of rollImage,
     * rebuilt after every bubble.
     */
    private List<Integer> rollImageList = new ArrayList<>();
    /**
     * While true, the next bubble picks from all of imageList instead of rollImageList, which is
     * still empty.
     */
    private boolean isFirst = true;

    /**
     * Minimum drag distance in pixels, measured from the last bubble point, before another bubble
     * is added.
     */
    private static int absoffset = 80;
    SoundPool sp;// 声明一个SoundPool
    HashMap<Integer, Integer> sounddata;
    /**
     * Sounds play only once at least one sample has finished loading.
     */
    private boolean isLoaded = false;
    ProgressDialog progressDialog;
    /**
     * Count of finished sample loads, compared with 21 in the load listener.
     */
    private int numtime = 0;
    Handler handler = new Handler();
    /**
     * Fallback that closes the loading dialog if the load listener has not done so within the 10 s
     * delay set in initSound.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_switch = findViewById(R.id.iv_switch);
        // Runs after setContentView so GuideUtils can find root_container; the overlay only
        // appears on the day's first check.
        GuideUtils.getInstance().initGuide(this);
        init();
        // The saved sound set, default 1, decides which samples initSound loads and which switch
        // image it shows.
        type = (Integer) SPUtils.getParam(this, "type", 1);
        initSound();

        findViewById(R.id.iv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances from the saved type, which is written only once a whole set has loaded:
                // 1 becomes 2, 2 becomes 3, and 3 or any higher value goes back to 1; a missing
                // value defaults to 0 and becomes 1.
                type = (Integer) SPUtils.getParam(MainActivitys.this, "type", 0);
                if (type < 3) {
                    type = type + 1;
                } else {
                    type = 1;
                }
                initSound();
            }
        });
    }

    private void init() {
        all_view = findViewById(R.id.all_view);
        imageList.add(R.drawable.one);
        imageList.add(R.drawable.two);
        imageList.add(R.drawable.three);
        imageList.add(R.drawable.four);
        imageList.add(R.drawable.five);
        imageList.add(R.drawable.six);
        imageList.add(R.drawable.seven);
        imageList.add(R.drawable.eight);
        imageList.add(R.drawable.nine);
        imageList.add(R.drawable.ten);
        imageList.add(R.drawable.eleven);
        imageList.add(R.drawable.twelve);
        imageList.add(R.drawable.thirteen);
        imageList.add(R.drawable.fourteen);
        imageList.add(R.drawable.fifteen);
        imageList.add(R.drawable.sixteen);
        imageList.add(R.drawable.seventeen);
        imageList.add(R.drawable.eighteen);
        imageList.add(R.drawable.nineteen);
        imageList.add(R.drawable.twenty);
        imageList.add(R.drawable.twenty_one);
    }

    /**
     * Screen position of the last bubble; drags are measured from it.
     */
    float xd;
    float yd;
    /**
     * Drag offset from (xd, yd) in whole pixels.
     */
    int xm;
    int ym;
    /**
     * Sound set passed to MusicUtils; the switch button keeps it between 1 and 3.
     */
    int type = 1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-relative, the same frame as the stored anchor, so the
        // distance stays correct while the finger moves.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xd = event.getRawX();
                yd = event.getRawY();
                Log.e("ads", "newX-----" + xd);
                Log.e("ads", "newY-----" + yd);
                addBubbleView();
                break;
            case MotionEvent.ACTION_MOVE:
                xm = (int) (event.getRawX() - xd);
                ym = (int) (event.getRawY() - yd);
                // Straight-line distance from the anchor; for example, a move of 60 px across and
                // 90 px down gives about 108 px, over 80, so a bubble is added there and the
                // anchor moves to it.
                Double ss = Math.pow(Math.abs(xm), 2) + Math.pow(Math.abs(ym), 2);
                Double length = Math.sqrt(ss);
                if (length > absoffset) {
                    xd = event.getRawX();
                    yd = event.getRawY();
                    addBubbleView();
                }
                break;
        }
        return false;
    }

    private void addBubbleView() {
        BubbleView imageView = new BubbleView(this);
        // The view's top-left corner sits 120 px left of and above the touch point.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) xd - 120, (int) yd - 120);
        imageView.setLayoutParams(params);
        if (!isFirst) {
            Random random = new Random();
            // Picks uniformly among the 2, 3 or 4 candidates built after the previous bubble.
            if (rollImageList.size() == 2) {
                rollImage = random.nextInt(2);
            } else if (rollImageList.size() == 3) {
                rollImage = random.nextInt(3);
            } else if (rollImageList.size() == 4) {
                rollImage = random.nextInt(4);
            }
            int imageId = rollImageList.get(rollImage);
            imageView.setImageResource(imageId);
            // Finds the chosen image's position in imageList so that rollImage and the sound index
            // refer to the full list again.
            for (int i = 0; i < imageList.size(); i++) {
                if (imageList.get(i) == rollImageList.get(rollImage)) {
                    rollImage = i;
                    if (isLoaded) {
                        playSound(i);
                    }
                    break;
                }
            }
        } else {
            Random random = new Random();
            // First bubble: any of the 21 images, and its sound plays at the same index.
            rollImage = random.nextInt(imageList.size());
            Log.e("ads", "rollImage----" + rollImage);
            imageView.setImageResource(imageList.get(rollImage));
            isFirst = false;
            if (isLoaded) {
                playSound(rollImage);
            }
        }
        // Rebuilds the candidates around the new index, skipping positions past either end; for
        // example, index 5 gives images 4, 3, 6 and 7, index 0 gives 1 and 2, index 1 gives 0, 2
        // and 3, and index 19 gives 20, 18 and 17.
        rollImageList.clear();
        if (rollImage == 0) {
            rollImageList.add(imageList.get(1));
            rollImageList.add(imageList.get(2));
        } else if (rollImage == 1) {
            rollImageList.add(imageList.get(0));
            rollImageList.add(imageList.get(2));
            rollImageList.add(imageList.get(3));
        } else if (rollImage == imageList.size() - 1) {
            rollImageList.add(imageList.get(rollImage - 1));
            rollImageList.add(imageList.get(rollImage - 2));
        } else if (rollImage == imageList.size() - 2) {
            rollImageList.add(imageList.get(rollImage + 1));
            rollImageList.add(imageList.get(rollImage - 1));
            rollImageList.add(imageList.get(rollImage - 2));
        } else {
            rollImageList.add(imageList.get(rollImage - 1));
            rollImageList.add(imageList.get(rollImage - 2));
            rollImageList.add(imageList.get(rollImage + 1));
            rollImageList.add(imageList.get(rollImage + 2));
        }

        all_view.addView(imageView);
        // Each bubble is also recorded in the application-wide list.
        ImgAppliciation.getApp().getBubbleViewList().add(imageView);

    }

    /**
     * Shows the loading dialog, then swaps the pool's samples for the current type's set; it is
     * called from onCreate and on every switch.
     */
    public void initSound() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MainActivitys.this, android.R.style.Theme_Material_Dialog);
            progressDialog.setMessage(getResources().getString(R.string.load));
            progressDialog.setCancelable(false);
        }
        if (progressDialog != null) {
            progressDialog.show();
            // Each call queues another 10 s fallback dismissal, and earlier ones stay queued.
            handler.postDelayed(runnable, 10000);
        }
        Log.e("dsa", "type----" + type);
        // One pool with up to 5 simultaneous streams is reused across switches. The last set's
        // samples are unloaded and sounddata is replaced so indices point at the newest set.
        if (sp == null) {
            sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        if (sounddata != null) {
            for (int soundId : sounddata.values()) {
                sp.unload(soundId);
            }
        }
        // Maps indices 0 to 20 to new sample ids; loading finishes asynchronously and is reported
        // through the listener below.
        sounddata = MusicUtils.initMusic(type, sp, this);
        // Only types 1 to 3 change the switch image.
        switch (type) {
            case 1:
                iv_switch.setBackgroundResource(R.drawable.switch_btn_one);
                break;
            case 2:
                iv_switch.setBackgroundResource(R.drawable.switch_btn_two);
                break;
            case 3:
                iv_switch.setBackgroundResource(R.drawable.switch_btn_three);
                break;
        }
        // isLoaded stays true after the first completed sample. numtime counts completions; on the
        // 21st, the last of the set, it closes the dialog and saves the type.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sound, int sampleId,
                                       int status) {
                isLoaded = true;
                numtime++;
                if (numtime == 21 && progressDialog != null) {
                    progressDialog.dismiss();
                    numtime = 0;
                    SPUtils.setParam(MainActivitys.this, "type", type);
                }
                Log.e("dsa", "音乐资源加载完毕--");
            }
        });
    }

    /**
     * Plays the sample for imageList index sound, with both channels at the notification stream's
     * current-to-maximum ratio; for example, level 5 of 15 gives about 0.33.
     */
    protected void playSound(int sound) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        sp.play(sounddata.get(sound), // 播放的音乐Id
                volumnRatio, // 左声道音量
                volumnRatio, // 右声道音量
                1, // 优先级，0为最低
                0, // 循环次数，0无不循环，-1无永远循环
                1); // 回放速度，该值在0.5-2.0之间，1为正常速度
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Focus and Back close the screen, and the event still goes on to the default handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_FOCUS || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every loaded sample; sp is created in onCreate through initSound, so it is present
        // here.
        sp.release();
        // Stores today's date, the value TimeUtils.isTodayFirstLogin compares against.
        TimeUtils.saveExitTime(this);
    }
}
