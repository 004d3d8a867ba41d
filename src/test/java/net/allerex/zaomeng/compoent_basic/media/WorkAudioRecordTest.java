package net.allerex.zaomeng.compoent_basic.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import net.allerex.zaomeng.compoent_basic.JobBase;
import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.FileService;
import net.allerex.zaomeng.compoent_basic.media.util.MediaConstants;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A homework recording: a take of 5 s or less is refused, a longer one is uploaded and handed back.
 * Leaving, recording again and a failed upload in the story recorder, which records homework too.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkAudioRecordTest extends JobBase {

    private static void take(Activity a, int seconds) {
        a.findViewById(R.id.record_audio_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        a.findViewById(R.id.record_audio_start).performClick();
    }

    /** A recorder screen, logged in with the microphone allowed, shown so that its clock ticks. */
    private static <T extends Activity> T recorder(Class<T> type, Intent intent) {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        T a = Robolectric.buildActivity(type, intent).setup().get();
        // the window manager shows the window (Robolectric leaves it hidden, so the clock would not tick)
        ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ClassParameter.from(boolean.class, true));
        return a;
    }

    /** The story recorder (AudioRecordActivity) of a type. */
    private static AudioRecordActivity recorder(String type, String name) {
        return recorder(AudioRecordActivity.class, new Intent()
                .putExtra(AudioRecordActivity.AUDIO_TYPE, type).putExtra(AudioRecordActivity.AUDIO_NAME, name));
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();
    }

    /** Leaving a homework take and confirming its deletion hands no path back. */
    @Test
    public void leavingAWorkTakeHandsNothingBack() {
        AudioRecordActivity a = recorder("work_audio", "背诵");
        a.findViewById(R.id.record_audio_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        a.findViewById(R.id.my_tb_txt_left_iv).performClick();
        confirm();
        assertTrue(a.isFinishing());
        assertFalse(new File(MediaConstants.WORK_AUDIO, "背诵.mp3").exists());
        assertNotEquals(AudioRecordActivity.AUDIO_RESULT, shadowOf(a).getResultCode());
    }

    /** A story take saved under a name keeps its file when the user records again. */
    @Test
    public void reRecordingKeepsTheSavedTake() {
        AudioRecordActivity a = recorder("story_audio", "晨读");
        take(a, 8);
        a.findViewById(R.id.record_audio_save).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.record_audio_name_et)).setText("晨读");
        ShadowDialog.getLatestDialog().findViewById(R.id.record_audio_submit).performClick();
        FileEntity saved = FileService.getInstance().getFilesByLoginId(1001, "audio").get(0);
        a.findViewById(R.id.record_audio_rerecord).performClick();
        confirm();
        assertTrue(new File(saved.getFile_path()).exists());
    }

    /** A take whose upload fails: the tip comes and the take is back to not uploaded, ready to send again. */
    @Test
    public void aFailedUploadLeavesTheTakeReadyToSendAgain() throws Exception {
        AudioRecordActivity a = recorder("story_audio", "晨读");
        take(a, 8);
        new File(MediaConstants.STORY_AUDIO, "晨读.mp3").delete();
        a.findViewById(R.id.record_audio_upload).performClick();
        await(() -> a.getString(R.string.basic_video_record_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.basic_video_record_upload),
                ((TextView) a.findViewById(R.id.record_audio_upload)).getText().toString());
    }

    @Test
    public void recordsUploadsAndHandsBack() throws Exception {
        WorkAudioRecordActivity a = recorder(WorkAudioRecordActivity.class,
                new Intent().putExtra(WorkAudioRecordActivity.AUDIO_NAME, "朗读"));
        take(a, 3);
        assertEquals(a.getString(R.string.basic_audio_record_error_short),
                ((TextView) a.findViewById(R.id.record_tips)).getText().toString());

        take(a, 8);
        File file = new File(MediaConstants.WORK_AUDIO, "朗读.mp3");
        assertTrue(file.length() > 44);
        byte[] recorded = Files.readAllBytes(file.toPath());
        a.findViewById(R.id.record_audio_upload).performClick();
        await(a::isFinishing);
        assertEquals(WorkAudioRecordActivity.AUDIO_RESULT, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        String url = result.getStringExtra(WorkAudioRecordActivity.AUDIO_PATH);
        assertTrue(url, url.startsWith(OSSUtils.ALI_PATH + "/1/0/audio/"));
        assertArrayEquals(recorded, fetch(url));
        assertEquals(recorded.length, result.getIntExtra(WorkAudioRecordActivity.AUDIO_SIZE, 0));
        assertTrue(result.getIntExtra(WorkAudioRecordActivity.AUDIO_TIME, 0) > 5);
    }
}
