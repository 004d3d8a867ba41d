/*
 * Builds a photo preview Intent that opens at the given index of the path list with the delete
 * icon hidden, ready for the caller to start.
 */
package net.allerex.zaomeng.component_work.utils;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;

public class WorkUtil {

    public static Intent getPhotoPreviewIntent(Context context,int position,ArrayList<String> paths){
        PhotoPreviewIntent previewIntent = new PhotoPreviewIntent(context);
        previewIntent.setCurrentItem(position);
        previewIntent.isShowDelIcon(false);
        previewIntent.setPhotoPaths(paths);
        return previewIntent;
    }
}
