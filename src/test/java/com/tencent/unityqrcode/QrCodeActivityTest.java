/*
 * QrCodeActivityTest covers both directions of the QR feature. EncodeQrCode must write a PNG that
 * ZXing reads back and must fail, writing nothing, on bad input. ScanQrCode, called as Unity
 * would, must start QrCodeActivity from the game, which asks for the camera permission (with a
 * rationale dialog after an earlier denial) and starts CameraActivity for a result. Every outcome
 * is reported to Unity as a QrCodeService message in the UnityPlayer log, after which
 * QrCodeActivity finishes.
 */
package com.tencent.unityqrcode;

import static com.tencent.LogAssert.assertLogged;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.qrmodobject.CameraActivity;
import com.tencent.tmgp.mituan.MiTuanActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encodesContentToAPngThatDecodesBack() throws Exception {
        File png = new File(folder.getRoot(), "hello.png");

        // true means the PNG was written to the given path.
        assertTrue(QrCodeActivity.EncodeQrCode("hello", png.getPath()));

        BufferedImage image = ImageIO.read(png);
        // getRGB returns packed ARGB pixels row by row with a scan width equal to the image width,
        // the layout RGBLuminanceSource expects.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        assertEquals("hello", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void encodingFailsOnEmptyInputOrContentPastVersion1() {
        String path = new File(folder.getRoot(), "code.png").getPath();

        // Empty content and an empty path each give false.
        assertFalse(QrCodeActivity.EncodeQrCode("", path));
        assertFalse(QrCodeActivity.EncodeQrCode("hello", ""));
        // These 35 characters need byte mode, and version 1 holds at most 17 bytes in it at any
        // error-correction level.
        assertFalse(QrCodeActivity.EncodeQrCode("content longer than version 1 holds", path));
        assertFalse(new File(path).exists());
    }

    @Test
    public void scanSendsTheCodeReadByTheCameraToUnity() throws Exception {
        // With the permission already granted, QrCodeActivity goes straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrCodeActivity scan = scanFromTheGame().get();
        Intent cameraRequest = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), cameraRequest.getComponent().getClassName());

        ActivityController<CameraActivity> cameraScreen = Robolectric.buildActivity(CameraActivity.class, cameraRequest).setup();
        CameraActivity camera = cameraScreen.get();
        // The private field is read reflectively to reach the camera's shadow and feed it frames.
        Camera device = ReflectionHelpers.getField(camera, "camera");
        // An all-zero frame of 640*480*3/2 = 460800 bytes holds no code, so decoding fails and the
        // activity stays open.
        shadowOf(device).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertFalse(camera.isFinishing());
        shadowOf(device).invokePreviewCallback(frameShowing("hello"));
        assertTrue(camera.isFinishing());
        // Destroying the activity runs onDestroy, which must release the camera.
        cameraScreen.destroy();
        assertTrue(shadowOf(device).isReleased());

        // Robolectric does not route results between activities, so CameraActivity's result is
        // handed to QrCodeActivity by hand.
        shadowOf(scan).receiveResult(cameraRequest, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertLogged("UnityPlayer", "QrCodeService OnScanQRCodeSuccess hello");
        assertTrue(scan.isFinishing());
    }

    @Test
    public void missingPermissionIsRequestedAndADenialFailsTheScan() throws Exception {
        QrCodeActivity scan = scanFromTheGame().get();
        // Without a grant, the first thing QrCodeActivity does is request CAMERA.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(scan).getLastRequestedPermission().requestedPermissions);

        scan.onRequestPermissionsResult(QrCodeActivity.PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        assertLogged("UnityPlayer", "QrCodeService OnScanQRCodeFailed permission_not_granted");
        assertTrue(scan.isFinishing());
    }

    @Test
    public void grantedPermissionStartsTheCamera() {
        // Built without the game, since only the permission result is under test.
        QrCodeActivity scan = Robolectric.buildActivity(QrCodeActivity.class).setup().get();

        scan.onRequestPermissionsResult(QrCodeActivity.PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent started = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void afterAnEarlierDenialTheRationaleComesFirst() {
        // With the rationale flag set, QrCodeActivity shows a dialog before asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        QrCodeActivity accepted = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // Nothing is requested until the dialog is answered.
        assertNull(shadowOf(accepted).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the click left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(accepted).getLastRequestedPermission().requestedPermissions);

        QrCodeActivity declined = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertLogged("UnityPlayer", "QrCodeService OnScanQRCodeFailed permission_not_granted");
        assertTrue(declined.isFinishing());
    }

    @Test
    public void cameraOutcomesWithoutATextFailTheScan() {
        assertCameraResult(Activity.RESULT_CANCELED, null, "OnScanQRCodeFailed scan_failed");
        // Result code 1 is CameraActivity's could-not-open code, reported as
        // permission_not_granted.
        assertCameraResult(1, null, "OnScanQRCodeFailed permission_not_granted");
        assertCameraResult(Activity.RESULT_OK, new Intent(), "OnScanQRCodeFailed scan_failed");
        // An empty text counts as no text.
        assertCameraResult(Activity.RESULT_OK, new Intent().putExtra("result", ""), "OnScanQRCodeFailed scan_failed");
    }

    private void assertCameraResult(int resultCode, Intent data, String message) {
        // A new activity per case, since each outcome finishes the one before.
        QrCodeActivity scan = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        scan.onActivityResult(QrCodeActivity.ACTIVITY_REQUEST_CODE_CAMERA, resultCode, data);
        assertLogged("UnityPlayer", "QrCodeService " + message);
        assertTrue(scan.isFinishing());
    }

    // Unity calls ScanQrCode from its own thread while the game's activity is current.
    private ActivityController<QrCodeActivity> scanFromTheGame() throws InterruptedException {
        MiTuanActivity game = Robolectric.buildActivity(MiTuanActivity.class).setup().get();
        Thread unity = new Thread(QrCodeActivity::ScanQrCode);
        unity.start();
        unity.join();
        // Runs what ScanQrCode left queued on the main looper, so the start of QrCodeActivity is
        // recorded on the game.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(QrCodeActivity.class, started).setup();
    }

    // A 640x480 NV21 preview frame: the code in black on white in the luminance plane.
    private static byte[] frameShowing(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 0xFF is white luminance; the chroma bytes at the end are ignored by the luminance
        // source.
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // The 300x300 code is centred: (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90,
                    // placed at row y*640 + column x of the luminance plane.
                    frame[(y + 90) * 640 + x + 170] = 0;
                }
            }
        }
        return frame;
    }
}
