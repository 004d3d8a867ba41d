package net.allerex.zaomeng.compoent_basic.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.R;

/**
 * Takes one photo with the system camera and returns its path, as a one-item list under
 * "select_result" with RESULT_OK. It has no screen of its own; a cancelled capture returns
 * RESULT_CANCELED.
 */
public class TakePhotoActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Authority of the app's FileProvider, through which the camera app writes the file.
     */
    public static final String FILE_PROVIDER = "net.allerex.zaomeng.FileProvider";
    private static final String KEY_PATH = "take_photo_path";
    private static final int REQUEST_CAPTURE = 1;
    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera app is still in front; its result comes to the recreated activity.
            mPhotoPath = savedInstanceState.getString(KEY_PATH);
            return;
        }
        File file = createPhotoFile();
        mPhotoPath = file.getAbsolutePath();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, FILE_PROVIDER, file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.basic_picker_no_camera, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * A new file named by the time, e.g. IMG_1700000000000.jpg, in the app's picture folder.
     */
    private File createPhotoFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, mPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && mPhotoPath != null) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(mPhotoPath);
            Intent result = new Intent();
            result.putStringArrayListExtra(EXTRA_RESULT, paths);
            setResult(RESULT_OK, result);
        } else {
            // The unused file is removed so no empty photo is left behind.
            if (mPhotoPath != null) {
                new File(mPhotoPath).delete();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
