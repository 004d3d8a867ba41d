package net.allerex.zaomeng.compoent_basic.image.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens the full-screen preview of photos (local paths or URLs). Started for result, it returns
 * the paths that were not deleted under "select_result".
 */
public class PhotoPreviewIntent extends Intent {
    public static final String PREVIEW_ACTIVITY = "net.allerex.zaomeng.compoent_basic.image.PhotoPreviewActivity";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_SHOW_DELETE = "extra_show_delete";

    public PhotoPreviewIntent(Context context) {
        setClassName(context, PREVIEW_ACTIVITY);
    }

    /**
     * Index of the photo shown first.
     */
    public void setCurrentItem(int currentItem) {
        putExtra(EXTRA_CURRENT_ITEM, currentItem);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(EXTRA_PHOTOS, paths);
    }

    /**
     * Whether the delete button is shown; it is shown unless this is set to false.
     */
    public void isShowDelIcon(boolean show) {
        putExtra(EXTRA_SHOW_DELETE, show);
    }
}
