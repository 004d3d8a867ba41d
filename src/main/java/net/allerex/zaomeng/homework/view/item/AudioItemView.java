/*
 * Shows an audio clip as an animated icon plus a duration label. The constructor inflates the
 * layout and takes the icon's drawable as an AnimationDrawable, stopping it so the row starts
 * still. addAudioFile formats the bean's duration, while playing and stop start and halt the
 * animation and keep the isPlaying flag in step.
 */
package net.allerex.zaomeng.homework.view.item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.WorkFileBean;

public class AudioItemView extends RelativeLayout {
    private ImageView mIconIv;
    private TextView mTimeTv;
    private AnimationDrawable mAnimation;
    private boolean isPlaying;

    private Context context;

    public AudioItemView(Context context) {
        this(context, null);
    }

    public AudioItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.homework_audio_item, this);
        mIconIv = findViewById(R.id.homework_audio_play_ivPlaying);
        mTimeTv = findViewById(R.id.homework_audio_play_tvDuration);
        // The cast requires the icon's drawable in the layout to be an AnimationDrawable; any
        // other type throws ClassCastException here.
        mAnimation = (AnimationDrawable) mIconIv.getDrawable();
        mAnimation.stop();
    }


    public void addAudioFile(WorkFileBean file) {
        String time;
        if (file.getDuration() >= 60) {
            // Duration is in seconds and is turned into milliseconds for DateUtil. Durations of
            // 60 and above use minutes, so exactly 60 shows as one minute.
            time = DateUtil.timeConvert(file.getDuration() * 1000, "mm:ss");
        } else {
            time = DateUtil.timeConvert(file.getDuration() * 1000, "ss");
        }
        // A colon in the formatted text becomes an apostrophe and two apostrophes are appended, so
        // text such as 01:15 is shown as 01'15''.
        if (time.contains(":")) {
            time = time.replace(":", "'");
        }
        mTimeTv.setText(time + "''");
    }

    public void playing() {
        // The flag changes only when the running state actually changes, so a repeated playing or
        // stop call leaves it untouched.
        if (mAnimation != null && !mAnimation.isRunning()) {
            isPlaying = true;
            mAnimation.start();
        }
    }

    public void stop() {
        if (mAnimation != null && mAnimation.isRunning()) {
            isPlaying = false;
            mAnimation.stop();
            // After stopping, frame index 2 is selected, so the icon rests on that frame rather
            // than wherever the animation halted.
            mAnimation.selectDrawable(2);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
