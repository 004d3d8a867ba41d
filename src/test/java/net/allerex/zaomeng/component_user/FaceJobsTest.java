/*
 * Drives face registration end to end under Robolectric: the app is launched, a user logs in, the
 * personal tab is selected and the face screen is opened, then a generated JPEG is fed through a
 * shadowed camera, saved, uploaded and checked against the backend's stored row. The FrontCamera
 * shadow and the test share one static byte array, so the picture must be set before the shutter
 * is pressed. The steps must run in this order: each wait holds back the next click until the
 * screen has reached the state that click needs.
 */
package net.allerex.zaomeng.component_user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.view.View;

import backend.BackendServer;
import backend.Store;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.utils.SDCardUtils;
import net.allerex.zaomeng.component_user.module.face.FaceManagerActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** Face registration: personal tab -> face screen -> photo -> face host -> the stored face. */
@Config(shadows = FaceJobsTest.FrontCamera.class)
public class FaceJobsTest extends AppTestBase {

    /** The front camera: focuses at once and takes the picture it is given (Robolectric's gives no bytes). */
    @Implements(Camera.class)
    public static class FrontCamera extends ShadowCamera {
        /**
         * Bytes handed to the JPEG callback on every takePicture; static because Robolectric
         * creates the shadow itself, so the test can only reach it through the class.
         */
        static byte[] picture;
        @RealObject
        private Camera camera;

        /**
         * Reports success with the real Camera at once, on the calling thread, so the screen's
         * focus-then-shoot path runs without a hardware delay.
         */
        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            callback.onAutoFocus(true, camera);
        }

        /**
         * Ignores the shutter and raw callbacks and delivers only the JPEG, with whatever bytes
         * the test stored; if picture is still null, the null is passed through.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(picture, camera);
        }
    }

    @Test
    public void takesUploadsAndShowsTheFace() throws Exception {
        assumeObjectBox();
        // A 320x240 RGB image with a filled oval, encoded as JPEG in memory, becomes the camera's
        // picture, so the later byte comparison has known content.
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillOval(100, 60, 120, 140);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        FrontCamera.picture = jpeg.toByteArray();
        // Granted before launch, so the face screen can open the camera without a permission
        // prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);

        launch();
        logIn(follow(), "13800000001", PASSWORD);
        Activity main = follow();
        // The personal tab is selected only once the menu with flag "TZ" is stored after login;
        // tab index 4 is where the face entry is found.
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag("TZ") != null);
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(4).select();
        idle(200);
        click(main, R.id.center_face_layout);
        Activity face = follow();
        assertEquals(FaceManagerActivity.class, face.getClass());
        assertEquals(face.getString(R.string.shell_face_title), title(face));
        // no face yet: face/get answers a non-zero code and the shutter stays
        idle(500);
        assertEquals(View.VISIBLE, face.findViewById(R.id.face_take_btn).getVisibility());

        click(face, R.id.face_take_btn);
        // the submit button shows once the photo file is written
        waitFor("the submit button", () -> face.findViewById(R.id.face_submit_btn).getVisibility() == View.VISIBLE);
        assertEquals(face.getString(R.string.user_face_submit_tips), text(face, R.id.face_tips_tv));
        // The file is checked separately because the submit button showing alone does not prove
        // the bytes are on disk.
        waitFor("the saved photo", () -> photo(face).length() > 0);

        click(face, R.id.face_submit_btn);
        waitFor("the stored face", () -> face.findViewById(R.id.face_submit_btn).getVisibility() == View.GONE
                && face.findViewById(R.id.user_face_camera_img).getVisibility() == View.VISIBLE);
        assertEquals(face.getString(R.string.user_face_tips), text(face, R.id.face_tips_tv));
        // The backend row is found by identity 1001. Its faceImgUrl is then downloaded and must
        // match the saved photo byte for byte, which shows the upload sent the file unchanged.
        JsonObject row = BackendServer.get().store().first("faces", "identityId", 1001);
        assertEquals("T", Store.str(row, "identityType"));
        assertEquals("101", Store.str(row, "classId"));
        try (InputStream in = new URL(Store.str(row, "faceImgUrl")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo(face).toPath()), in.readAllBytes());
        }
    }

    private static File photo(Activity face) {
        return new File(SDCardUtils.getDiskCacheDir(face) + "TEMP/face.jpg");
    }
}
