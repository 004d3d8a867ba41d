/*
 * Drives the photo picker and photo preview activities under Robolectric. A small in-memory
 * ContentProvider registered under the MediaStore authority serves an images table, which photo()
 * fills with real files and date_added values. The picker's media query therefore returns rows
 * that the test controls. The picker test checks newest-first order, that a row whose file is gone
 * is left out, and the order of the returned selection. The preview test deletes the current photo
 * and reads the list that is handed back.
 */
package net.allerex.zaomeng.compoent_basic.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import net.allerex.zaomeng.compoent_basic.JobBase;
import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Photos on the device are listed newest first and the checked ones come back; the preview returns those not deleted. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest extends JobBase {

    /** The device's media store: an image table. */
    public static class Media extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
         * starts with an empty images table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_data TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, and the caller's projection, selection and sort order go
            // straight to SQLite, so whatever order the picker asks for is applied here.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI as content providers report inserts; a failed
            // insert returns -1, and that id is appended too.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes three bytes to a real file in the app's external files folder and inserts its path
     * with the given date_added; the returned path is what the picker's result is compared
     * against.
     */
    private static String photo(String name, long added) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir(null), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DATE_ADDED, added);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    @Test
    public void picksCheckedPhotos() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        String older = photo("a.jpg", 100);
        String newer = photo("b.jpg", 200);
        // gone.jpg is the newest row, at 300, but its file is deleted after the insert, so a grid
        // of 2 items shows that rows without a file are dropped.
        new File(photo("gone.jpg", 300)).delete();
        // The read permission is granted before the activity is built, so it is already in place
        // when the picker starts loading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setMaxTotal(9);
        PhotoPickerActivity a = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        GridView grid = a.findViewById(R.id.basic_picker_grid);
        // Loading ends asynchronously, so await idles the main looper until both photos are
        // listed; item 0 must be b.jpg, added at 200, newest first.
        await(() -> grid.getAdapter().getCount() == 2);
        assertEquals(newer, grid.getAdapter().getItem(0));
        // The older photo at position 1 is checked before the newer one at position 0, and the
        // result lists older then newer, so it follows the order of checking.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        a.findViewById(R.id.basic_picker_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList(older, newer),
                shadowOf(a).getResultIntent().getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT));
    }

    @Test
    public void previewKeepsWhatIsNotDeleted() {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(RuntimeEnvironment.getApplication());
        intent.setPhotoPaths(new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")));
        // Item 1 is b.jpg, so delete removes it and back hands back a.jpg and c.jpg.
        intent.setCurrentItem(1);
        PhotoPreviewActivity a = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        a.findViewById(R.id.basic_preview_delete).performClick();
        a.findViewById(R.id.basic_preview_back).performClick();
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"),
                shadowOf(a).getResultIntent().getStringArrayListExtra(PhotoPreviewActivity.EXTRA_RESULT));
    }
}
