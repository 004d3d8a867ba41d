package net.allerex.zaomeng.compoent_basic.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayer;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayerStandard;

/**
 * Shows photos (and .mp4 videos) full screen, one page each. With the delete button shown the
 * current one can be removed; on leaving, the paths that are left come back under
 * EXTRA_RESULT with RESULT_OK.
 */
public class PhotoPreviewActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT = "select_result";

    private ArrayList<String> mPaths = new ArrayList<>();
    private ImageViewPage mViewPager;
    private PhotoPagerAdapter mAdapter;
    private TextView mIndexText;
    private View mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_photo_preview_activity);
        Intent intent = getIntent();
        ArrayList<String> paths = intent.getStringArrayListExtra(PhotoPreviewIntent.EXTRA_PHOTOS);
        // A copy, so deleting here leaves the caller's list alone until it reads the result.
        mPaths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
        int current = intent.getIntExtra(PhotoPreviewIntent.EXTRA_CURRENT_ITEM, 0);
        boolean showDelete = intent.getBooleanExtra(PhotoPreviewIntent.EXTRA_SHOW_DELETE, true);

        mTopBar = findViewById(R.id.basic_preview_bar);
        mIndexText = (TextView) findViewById(R.id.basic_preview_index);
        mViewPager = (ImageViewPage) findViewById(R.id.basic_preview_pager);
        View deleteBtn = findViewById(R.id.basic_preview_delete);
        deleteBtn.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        findViewById(R.id.basic_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new PhotoPagerAdapter(this, mPaths);
        // A tap on a photo hides or shows the top bar.
        mAdapter.setPhotoViewClickListener(new PhotoPagerAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float v, float v1) {
                mTopBar.setVisibility(mTopBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                stopVideos();
                updateIndex();
            }
        });
        if (current >= 0 && current < mPaths.size()) {
            mViewPager.setCurrentItem(current, false);
        }
        updateIndex();
    }

    private void updateIndex() {
        if (mPaths.isEmpty()) {
            mIndexText.setText("");
        } else {
            mIndexText.setText(getString(R.string.basic_preview_index, mViewPager.getCurrentItem() + 1, mPaths.size()));
        }
    }

    private void stopVideos() {
        for (JZVideoPlayerStandard player : mAdapter.getViews()) {
            player.stopPlay();
        }
    }

    /**
     * Removes the page shown; when none is left the preview closes.
     */
    private void deleteCurrent() {
        if (mPaths.isEmpty()) {
            return;
        }
        int index = mViewPager.getCurrentItem();
        stopVideos();
        mPaths.remove(index);
        if (mPaths.isEmpty()) {
            finish();
            return;
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(Math.min(index, mPaths.size() - 1), false);
        updateIndex();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(mPaths));
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}
