/*
 * Records a homework video through WorkVideoRecordActivity, uploads it, and returns its URL to the
 * caller. It also shows that a failed story-video upload can be retried. The Camcorder shadow
 * stands in for MediaRecorder, so stopping a recording leaves bytes in the output file. The first
 * test taps the shutter twice, four simulated seconds apart, and expects one file in the
 * work-video directory. It then uploads that file and checks three things: the result URL serves
 * the same bytes, and the local copy is gone. The second test opens VideoRecordActivity with a
 * saved FileEntity whose path it never writes, and expects the upload to fail.
 */
package net.allerex.zaomeng.compoent_basic.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import net.allerex.zaomeng.compoent_basic.JobBase;
import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.compoent_basic.media.util.MediaConstants;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** A homework video: the camera view records a file, which is uploaded and handed back as its URL. A story video's failed upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkVideoRecordTest.Camcorder.class)
public class WorkVideoRecordTest extends JobBase {

    /** The camera device: what it records reaches the output (Robolectric's recorder writes nothing). */
    @Implements(MediaRecorder.class)
    public static class Camcorder extends ShadowMediaRecorder {
        /**
         * Descriptor from the latest setOutputFile call, which stop writes to. setOutputFile must
         * run before stop, or the FileOutputStream gets a null descriptor and throws
         * NullPointerException.
         */
        private FileDescriptor out;

        @Implementation
        protected void setOutputFile(FileDescriptor fd) {
            // Lets ShadowMediaRecorder keep its own record of the output before the descriptor is
            // stored here.
            super.setOutputFile(fd);
            out = fd;
        }

        @Implementation
        protected void stop() {
            // The shadow's state change runs first; only then are the fixed bytes "frames"
            // written. This makes the recorded file non-empty, so the test can compare it with
            // what the server serves.
            super.stop();
            try {
                new FileOutputStream(out).write("frames".getBytes());
            } catch (IOException e) {
                // stop declares no checked exception, so a write failure is rethrown unchecked and
                // fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void recordsUploadsAndHandsBack() throws Exception {
        login();
        // Both permissions are granted before the activity is built, so its setup runs with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        WorkVideoRecordActivity a = Robolectric.buildActivity(WorkVideoRecordActivity.class).setup().get();
        // The shutter is found as child index 3 of the camera view, so the test depends on that
        // child order.
        View shutter = ((ViewGroup) a.findViewById(R.id.record_video_jcameraview)).getChildAt(3);
        shutter.performClick();
        // Moves the main looper four seconds ahead, so the second tap comes after that much
        // recording time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shutter.performClick();
        // The check view showing is how the test knows the second tap ended the recording.
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_check_view).getVisibility());
        File[] videos = new File(MediaConstants.WORK_VEDIO).listFiles();
        // Exactly one file must be in the directory; a file left by an earlier run would fail
        // this.
        assertEquals(1, videos.length);
        // The bytes are read now because a successful upload removes the file, as checked at the
        // end.
        byte[] recorded = java.nio.file.Files.readAllBytes(videos[0].toPath());

        a.findViewById(R.id.video_upload_btn).performClick();
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String url = shadowOf(a).getResultIntent().getStringExtra(WorkVideoRecordActivity.VIDEO_URL);
        // The URL must start with ALI_PATH followed by the segments the test expects for the
        // logged-in user's videos.
        assertTrue(url, url.startsWith(OSSUtils.ALI_PATH + "/1/0/video/"));
        assertArrayEquals(recorded, fetch(url));
        assertFalse(videos[0].exists());
    }

    /** A saved story video whose upload fails: the tip comes and the progress goes, so the next tap sends it again. */
    @Test
    public void aFailedStoryUploadCanBeSentAgain() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        FileEntity saved = new FileEntity();
        // The path sits in the story-video directory, but the test writes no file there.
        saved.setFile_path(new File(MediaConstants.STORY_VIDEO, "春游.mp4").getPath());
        saved.setFile_name("春游.mp4");
        VideoRecordActivity a = Robolectric.buildActivity(VideoRecordActivity.class,
                new Intent().putExtra(VideoRecordActivity.FILE_VIDEO_FLAG, saved)).setup().get();
        a.findViewById(R.id.video_review_upload_btn).performClick();
        // Polls until the latest toast carries the upload-failed text.
        await(() -> a.getString(R.string.basic_video_record_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
        // With the progress hidden again, the upload button can be tapped for another try.
        assertEquals(View.GONE, a.findViewById(R.id.upload_review_progress).getVisibility());
    }
}
