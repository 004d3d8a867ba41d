/*
 * Lays a thumbnail, a title line and a centred button over the video surface and switches their
 * text, visibility and enabled state in the four state callbacks. The button calls play(); a click
 * on the view releases the player, but only while it is playing. setUp() takes the title from its
 * first extra argument. No image is set here; thumbImageView is public so the caller can fill it.
 */
package net.allerex.zaomeng.compoent_basic.media.util.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The video player with a thumbnail, a title and a play button over the picture. A tap on the
 * button plays the video; a tap on the playing video stops it.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    /**
     * Public so callers can load the thumbnail image themselves.
     */
    public ImageView thumbImageView;
    private final TextView mTitleView;
    private final TextView mStartButton;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setSingleLine(true);
        int pad = dp2px(8);
        mTitleView.setPadding(pad, pad, pad, pad);
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new TextView(context);
        mStartButton.setText("播放");
        mStartButton.setTextColor(Color.WHITE);
        mStartButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mStartButton.setBackgroundColor(Color.parseColor("#99000000"));
        mStartButton.setPadding(dp2px(16), dp2px(8), dp2px(16), dp2px(8));
        addView(mStartButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
            }
        });
        // Clicks on the picture act only while playing; at other times they do nothing. The button
        // handles its own clicks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    stopPlay();
                }
            }
        });
        // Called directly to set the first visibilities and button text.
        onStateNormal();
    }

    /**
     * url is the video; the first of objects, when there is one, is shown as its title.
     */
    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // Set to an empty string when no title is given, so a title from an earlier setUp() does
        // not remain.
        mTitleView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    public void startPlay() {
        play();
    }

    public void stopPlay() {
        release();
    }

    @Override
    protected void onStateNormal() {
        // Returns early if called before the constructor has created the views.
        if (thumbImageView == null) {
            return;
        }
        thumbImageView.setVisibility(VISIBLE);
        mTitleView.setVisibility(VISIBLE);
        mStartButton.setText("播放");
        mStartButton.setVisibility(VISIBLE);
        // Re-enables the button that onStatePreparing disabled.
        mStartButton.setEnabled(true);
    }

    @Override
    protected void onStatePreparing() {
        // Disabled during preparation so repeated taps cannot start play() again.
        mStartButton.setText("加载中");
        mStartButton.setEnabled(false);
    }

    @Override
    protected void onStatePlaying() {
        // Everything over the video is hidden; a tap on the view then stops playback.
        thumbImageView.setVisibility(GONE);
        mTitleView.setVisibility(GONE);
        mStartButton.setVisibility(GONE);
    }

    @Override
    protected void onStateError() {
        // The thumbnail stays and the button is enabled again, so a tap retries play().
        mStartButton.setText("播放失败");
        mStartButton.setVisibility(VISIBLE);
        mStartButton.setEnabled(true);
    }

    private int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 8 dp gives 12
        // px and 5 dp gives 8 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
