/*
 * Starts a QR scan. It stores the caller's ScanListener in a static field, checks the camera
 * permission, and either opens CaptureActivity at once or asks for the permission first and opens
 * it only if granted. Only one listener is kept, so each call to scan replaces the one before it.
 */
package com.snail.mobilesdk.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.snail.mobilesdk.core.util.PermissionListener;
import com.snail.mobilesdk.helper.SnailUtil;
import com.snail.mobilesdk.qrcode.zxing.client.android.CaptureActivity;

/**
 * QR码扫描接口
 */
public class QRCodeScanner {
    public interface ScanListener {
        void onSuccess(String text);

        void onCanceled();
    }

    public static QRCodeScanner.ScanListener scanListener;

    /**
     * QR码扫描
     * @param activity
     * @param scanListener
     */
    public static void scan(final Activity activity, QRCodeScanner.ScanListener scanListener) {
        // Stored before the permission check, so the listener is already in place whichever path
        // the call takes.
        QRCodeScanner.scanListener = scanListener;

        if (SnailUtil.checkPermissionGranted(Manifest.permission.CAMERA)) {
            openCaptureActivity(activity);
        } else {
            SnailUtil.requestPermission(activity, Manifest.permission.CAMERA, new PermissionListener() {
                @Override
                public void onGranted(String permission) {
                    openCaptureActivity(activity);
                }

                @Override
                public void onDenied(String permission) {
                    // Reads the static field rather than the parameter, so if scan was called
                    // again before this answer, the newest listener gets onCanceled.
                    QRCodeScanner.scanListener.onCanceled();
                }
            });
        }
    }

    private static void openCaptureActivity(final Activity activity) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivity(intent);
    }

}
