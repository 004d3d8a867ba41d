/*
 * Runs the picker screen. onCreate reads the extras, builds the grid, and loads images as soon as
 * storage can be read, either at once or after the permission result. Loading queries MediaStore
 * on a worker thread and hands the paths to showImages on the UI thread, which fills mImages for
 * the adapter. Taps go through onCellClick, which toggles paths in mSelected; the adapter and the
 * done button both read that list. The optional camera cell sits at position 0 and shifts every
 * image index by cameraOffset(), and both a camera result and a finished choice leave through
 * returnSelection.
 */
package net.allerex.zaomeng.compoent_basic.image;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;

/**
 * Lists the images on the device, newest first, and returns the chosen paths under
 * EXTRA_RESULT with RESULT_OK. With the camera cell shown, a photo taken there is added to the
 * choice and returned at once.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    public static final String EXTRA_SELECT_MODEL = "select_model";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_TOTAL = "max_total";
    public static final String EXTRA_SELECTED_PATHS = "selected_paths";
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Used when the caller sends no EXTRA_MAX_TOTAL; it caps only the multi choice.
     */
    public static final int DEFAULT_MAX_TOTAL = 9;
    /**
     * REQUEST_CAMERA is matched in onActivityResult and REQUEST_STORAGE in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_STORAGE = 2;

    private SelectModel mSelectModel = SelectModel.MULTI;
    private boolean mShowCamera;
    private int mMaxTotal = DEFAULT_MAX_TOTAL;
    /**
     * Holds paths in tap order and returns them in that order. It starts with any preselected
     * paths, which count toward the limit and are returned even if the grid does not show them.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    /**
     * Only showImages changes this list, and only on the UI thread, since the adapter reads it
     * while drawing.
     */
    private final List<String> mImages = new ArrayList<>();
    private TextView mDoneBtn;
    private TextView mEmptyView;
    private PickerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_photo_picker_activity);
        Intent intent = getIntent();
        Object model = intent.getSerializableExtra(EXTRA_SELECT_MODEL);
        // Anything other than a SelectModel, including a missing extra, leaves the default MULTI.
        if (model instanceof SelectModel) {
            mSelectModel = (SelectModel) model;
        }
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        mMaxTotal = intent.getIntExtra(EXTRA_MAX_TOTAL, DEFAULT_MAX_TOTAL);
        ArrayList<String> preselected = intent.getStringArrayListExtra(EXTRA_SELECTED_PATHS);
        if (preselected != null) {
            mSelected.addAll(preselected);
        }

        mDoneBtn = (TextView) findViewById(R.id.basic_picker_done);
        mEmptyView = (TextView) findViewById(R.id.basic_picker_empty);
        GridView grid = (GridView) findViewById(R.id.basic_picker_grid);
        mAdapter = new PickerAdapter(this);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        findViewById(R.id.basic_picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        // A single choice returns at the tap, so it needs no done button.
        mDoneBtn.setVisibility(mSelectModel == SelectModel.MULTI ? View.VISIBLE : View.GONE);
        // Sets the count text and enabled state before the first tap, with preselected paths
        // included.
        updateDoneButton();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled here; any other code is left to the superclass call
        // above.
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, R.string.basic_picker_no_permission, Toast.LENGTH_SHORT).show();
            // Showing an empty list brings up the empty view, while the camera cell, if shown,
            // stays usable.
            showImages(new ArrayList<String>());
        }
    }

    /**
     * Queries MediaStore off the main thread; paths whose file is gone are left out.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
                Cursor cursor = null;
                try {
                    // Sorting by DATE_ADDED descending puts the newest images first.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    if (cursor != null) {
                        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(dataIndex);
                            // Paths whose file no longer exists on disk are skipped, so the grid
                            // never loads a missing file.
                            if (path != null && new File(path).exists()) {
                                paths.add(path);
                            }
                        }
                    }
                } finally {
                    // Closed in finally, so a failure in getColumnIndexOrThrow or while reading
                    // still releases the cursor.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The adapter data may only change on the UI thread, so the finished list is
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showImages(paths);
                    }
                });
            }
        }).start();
    }

    private void showImages(List<String> paths) {
        mImages.clear();
        mImages.addAll(paths);
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * With the camera cell shown, grid position 3 maps to mImages index 2; without it, positions
     * and indexes match.
     */
    private int cameraOffset() {
        return mShowCamera ? 1 : 0;
    }

    private void onCellClick(int position) {
        if (mShowCamera && position == 0) {
            // The limit is checked before starting the camera only in MULTI; in SINGLE the photo
            // replaces the choice anyway.
            if (mSelectModel == SelectModel.MULTI && mSelected.size() >= mMaxTotal) {
                Toast.makeText(this, getString(R.string.basic_picker_max_tips, mMaxTotal), Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(new Intent(this, TakePhotoActivity.class), REQUEST_CAMERA);
            return;
        }
        String path = mImages.get(position - cameraOffset());
        if (mSelectModel == SelectModel.SINGLE) {
            mSelected.clear();
            mSelected.add(path);
            returnSelection();
            return;
        }
        // A second tap on a chosen path removes it, even at the limit; only adding is refused.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxTotal) {
            Toast.makeText(this, getString(R.string.basic_picker_max_tips, mMaxTotal), Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        // Redraws every cell so that its check box matches mSelected.
        mAdapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        // With 3 of 9 chosen, the string gets the arguments 3 and 9; the button is disabled and
        // gray while nothing is chosen.
        mDoneBtn.setText(getString(R.string.basic_picker_done_count, mSelected.size(), mMaxTotal));
        mDoneBtn.setEnabled(!mSelected.isEmpty());
        mDoneBtn.setTextColor(mSelected.isEmpty() ? Color.GRAY : Color.WHITE);
    }

    private void returnSelection() {
        // Does nothing when nothing is chosen, so the activity stays open.
        if (mSelected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        // A copy is sent, so later changes to mSelected do not touch the result.
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(mSelected));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or a result without data leaves the picker open with the choice
        // unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            ArrayList<String> taken = data.getStringArrayListExtra(TakePhotoActivity.EXTRA_RESULT);
            if (taken != null && !taken.isEmpty()) {
                if (mSelectModel == SelectModel.SINGLE) {
                    mSelected.clear();
                }
                // The taken paths are appended and returned at once, without a further tap on the
                // done button.
                mSelected.addAll(taken);
                returnSelection();
            }
        }
    }

    /**
     * A square cell, as wide as its grid column.
     */
    private static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes each cell as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class PickerAdapter extends BaseAdapter {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_IMAGE = 1;
        private final Context mContext;
        private final RequestOptions mOptions = new RequestOptions().centerCrop();

        PickerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mImages.size() + cameraOffset();
        }

        @Override
        public Object getItem(int position) {
            // The camera cell has no item, so it gives null; every other position maps through
            // cameraOffset().
            return mShowCamera && position == 0 ? null : mImages.get(position - cameraOffset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the grid from handing a camera cell to an image position, or the
            // other way round.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mShowCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                if (convertView != null) {
                    // The camera cell never changes, so a recycled one is returned as it is.
                    return convertView;
                }
                SquareLayout cell = new SquareLayout(mContext);
                cell.setBackgroundColor(Color.parseColor("#555555"));
                TextView text = new TextView(mContext);
                text.setText(R.string.basic_picker_camera);
                text.setTextColor(Color.WHITE);
                text.setGravity(Gravity.CENTER);
                cell.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            ImageCell cell;
            // Any recycled view that is not an ImageCell is replaced by a new one.
            if (convertView instanceof ImageCell) {
                cell = (ImageCell) convertView;
            } else {
                cell = new ImageCell(mContext);
            }
            String path = (String) getItem(position);
            // The check box is shown only in MULTI, and it shows whether mSelected holds this
            // path.
            cell.bind(path, mSelected.contains(path), mSelectModel == SelectModel.MULTI, mOptions);
            return cell;
        }
    }

    /**
     * A grid cell with the image and, when several may be chosen, a check box in the corner.
     */
    private static class ImageCell extends SquareLayout {
        final ImageView image;
        final CheckBox check;

        ImageCell(Context context) {
            super(context);
            setBackgroundColor(Color.parseColor("#EEEEEE"));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            check = new CheckBox(context);
            // The grid handles the tap; the box only shows the state.
            check.setClickable(false);
            check.setFocusable(false);
            addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        void bind(String path, boolean checked, boolean showCheck, RequestOptions options) {
            setTag(path);
            check.setVisibility(showCheck ? VISIBLE : GONE);
            check.setChecked(checked);
            // Glide cancels the earlier load into the same ImageView, so a recycled cell does not
            // show an old image after a fast scroll.
            Glide.with(getContext()).load(new File(path)).apply(options).into(image);
        }
    }
}
