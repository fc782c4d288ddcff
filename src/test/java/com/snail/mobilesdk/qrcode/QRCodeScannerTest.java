/*
 * Drives QRCodeScanner.scan from a plain activity and records the listener's outcome in a text
 * buffer. With the camera granted, scan launches CaptureActivity, which is built from that intent
 * and then fed preview frames or a back press. Without the permission, scan launches
 * PermissionActivity instead, and a denial ends in onCanceled.
 */
package com.snail.mobilesdk.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.activity.PermissionActivity;
import com.snail.mobilesdk.qrcode.zxing.client.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerTest {

    private Activity game;
    /**
     * Collects the listener's outcome in the order it arrives; each test expects a single outcome,
     * so a second one would show as appended text.
     */
    private final StringBuilder heard = new StringBuilder();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MobileSDK.init(game);
    }

    private Intent scan() {
        // scan only starts an activity; the launched intent is taken from the shadow for the test
        // to build.
        QRCodeScanner.scan(game, new QRCodeScanner.ScanListener() {
            public void onSuccess(String text) {
                heard.append("success:").append(text);
            }

            public void onCanceled() {
                heard.append("canceled");
            }
        });
        return shadowOf(game).getNextStartedActivity();
    }

    private CaptureActivity openCapture() {
        // Granting the camera first makes scan go straight to CaptureActivity, which the
        // class-name assertion confirms.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = scan();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void aPreviewFrameHoldingAQrCodeEndsInSuccess() throws Exception {
        CaptureActivity capture = openCapture();
        // an NV21 frame of the default 640x480 preview: the code in the luminance plane, grey chroma
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        capture.onPreviewFrame(frame, null);
        assertEquals("", heard.toString());

        // The 400 × 400 code is centred in the frame: (640 − 400) / 2 = 120 and (480 − 400) / 2 =
        // 40, so it covers x 120 to 519 and y 40 to 439.
        BitMatrix code = new QRCodeWriter().encode("https://game.example/invite?id=42", BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean black = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40);
                // Only the luminance plane is written, black 0 and white 255, and the chroma bytes
                // stay at 128.
                frame[y * 640 + x] = (byte) (black ? 0 : 255);
            }
        }
        capture.onPreviewFrame(frame, null);
        assertEquals("success:https://game.example/invite?id=42", heard.toString());
        // A decoded frame reports success and finishes the capture screen.
        assertTrue(capture.isFinishing());
    }

    @Test
    public void backEndsInCanceled() {
        CaptureActivity capture = openCapture();
        capture.onBackPressed();
        assertEquals("canceled", heard.toString());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void aDeniedCameraPermissionEndsInCanceled() {
        Intent intent = scan();
        // With no camera grant, scan asks first through PermissionActivity.
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // The request code is read back from the shadow, so the denial answers the request the
        // activity actually made.
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("canceled", heard.toString());
    }
}
