package net.allerex.zaomeng.compoent_basic.image.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.image.PhotoPickerActivity;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;

/**
 * Opens the photo picker; start it for result. The chosen paths come back under
 * PhotoPickerActivity.EXTRA_RESULT ("select_result").
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODEL, model);
    }

    /**
     * Whether the first cell of the grid takes a photo with the camera.
     */
    public void setShowCarema(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    /**
     * Most photos that can be checked at once, the preselected ones included.
     */
    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_TOTAL, total);
    }

    /**
     * Paths shown checked when the picker opens.
     */
    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED_PATHS, paths);
    }
}
