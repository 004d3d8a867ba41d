/*
 * Signs a leader in at patrol points by both routes that the patrol screen offers, and checks the
 * pending-point lists and the backend's sign records after each. The QR route feeds a generated
 * preview frame to the capture screen's camera. It then shows the same code twice more: once while
 * the code is still in view, which must start no submission, and once after a pause and resume,
 * which the server refuses. The NFC route hands a mock tag to the NFC screen through a new intent.
 */
package net.allerex.zaomeng.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.ListView;

import backend.BackendServer;
import backend.Store;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.LocalTime;
import java.util.Arrays;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** Patrol (menu XL): sign in at points by QR code and by NFC tag; my pending points. */
public class PatrolJobsTest extends AppTestBase {

    /** A point is signed once a day: keep the test inside one day. */
    @Before
    public void notAtMidnight() throws InterruptedException {
        // Signs count per day, so a run that starts in the last minute before midnight waits for
        // the day to turn, rather than let its sign-ins fall on two days.
        while (LocalTime.now().isAfter(LocalTime.of(23, 59))) {
            Thread.sleep(1000);
        }
    }

    /** A camera preview frame (NV21) showing the QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is drawn as a height-by-height square at the left of the frame; for a 640×480
        // preview that is 480×480, and columns 480 to 639 stay white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter resolution,
        // so 640×480 needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the image stays grey-scale; the loop below then overwrites
        // only the first width×height luma bytes.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become luma 0 (black) and all else 255 (white); the x < height test
                // keeps get inside the square matrix.
                nv21[y * width + x] = (byte) (x < height && code.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    private static int pending(Activity a, int listId) {
        // Counts the rows in the list's adapter, which the waits below read as the user's points
        // not yet signed today.
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void leaderSignsInByQrCodeAndByNfcTag() throws Exception {
        assumeObjectBox();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        launch();
        logIn(follow(), "13800000002", PASSWORD);
        follow();
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag("XL") != null);
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("XL"));
        Activity patrol = follow();
        assertEquals("巡逻", text(patrol, R.id.my_tb_txt_main_title));

        click(patrol, R.id.patrol_btn_qrCode);
        Activity capture = follow();
        // The three points start unsigned, and the single QR sign-in below should leave two.
        waitFor("my points", () -> pending(capture, R.id.patrol_capture_points) == 3);
        // The preview size is read from the screen's own camera, so the frame has the dimensions
        // its preview callback works with.
        Camera camera = (Camera) field(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("PATROL-GATE-01", size.width, size.height));
        waitFor("the sign-in", () -> pending(capture, R.id.patrol_capture_points) == 2);
        assertEquals("qrcode", Store.str(BackendServer.get().store().list("patrolSigns").get(0), "way"));
        // the code still in view is not sent again; back on the screen it is, and refused
        shadowOf(camera).invokePreviewCallback(frame("PATROL-GATE-01", size.width, size.height));
        // No dialog showing means the code still in view started no second submission.
        assertFalse("the code in view was sent again", ShadowDialog.getLatestDialog().isShowing());
        opened.pause().resume();
        // Read again after the resume, so the callback reaches the camera that the screen holds
        // now.
        camera = (Camera) field(capture, "camera");
        shadowOf(camera).invokePreviewCallback(frame("PATROL-GATE-01", size.width, size.height));
        waitFor("the repeat", () -> "该巡更点今天已签到".equals(ShadowToast.getTextOfLatestToast()));
        capture.finish();

        click(patrol, R.id.patrol_btn_nfc);
        Activity nfc = follow();
        waitFor("my points", () -> pending(nfc, R.id.patrol_nfc_points) == 2);
        // A mock tag with a four-byte id and one technology entry; the sign it triggers is
        // expected to carry location 2, as checked at the end.
        Tag tag = Tag.createMockTag(new byte[]{0x78, 0x56, 0x34, 0x12}, new int[]{1}, new Bundle[]{new Bundle()}, 0L);
        // the tag as foreground dispatch hands it to the screen in front
        opened.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        waitFor("the tag's sign-in", () -> pending(nfc, R.id.patrol_nfc_points) == 1);
        // The one point still unsigned is the remaining row, which shows its round and place
        // together.
        assertEquals("晚间巡逻  操场", ((ListView) nfc.findViewById(R.id.patrol_nfc_points)).getAdapter().getItem(0));
        assertEquals(2, Store.num(BackendServer.get().store().where("patrolSigns", "way", "nfc").get(0), "locationId"));
    }
}
