/*
 * Fills the window with a SurfaceView, opens the camera on resume, and starts the preview once the
 * surface exists, because setPreviewDisplay needs its holder. Each preview frame is decoded on the
 * callback; a frame with no code is dropped, and a read closes the camera before reporting. The
 * camera field is shared by the lifecycle, the surface and the frame callbacks: onPause and a
 * successful read set it to null, and those callbacks then do nothing.
 */
package com.snail.mobilesdk.qrcode.zxing.client.android;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.qrcode.QRCodeScanner;

/**
 * Shows the camera preview and decodes its frames with zxing until a code is read: its text goes to
 * QRCodeScanner.scanListener.onSuccess and the activity finishes. Back ends it with onCanceled.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";

    /**
     * One reader serves every frame; the reset after each attempt, whatever its outcome, lets the
     * next frame start fresh.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    private SurfaceView preview;

    private Camera camera;

    /**
     * Read once per open and used to size each frame's luminance source.
     */
    private Camera.Size previewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Throws a RuntimeException when the camera is busy or can't be opened; the catch
            // leaves camera null, so no preview starts and no frames arrive.
            camera = Camera.open();
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "camera not available", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause frees the camera for other apps, and onResume opens it again.
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first, so no frame arrives for a released camera; setting
            // the field to null makes a second call do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                // Runs only when onResume opened a camera; a failure here is logged and the screen
                // stays blank.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "preview failed", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** A preview frame in the camera's default NV21 format: its luminance plane is decoded. */
    @Override
    public void onPreviewFrame(byte[] data, Camera unused) {
        // Frames already queued can still arrive after closeCamera.
        if (camera == null) {
            return;
        }
        // The crop covers the whole frame (left 0, top 0, full width and height) and is not
        // mirrored, so only the first width*height bytes, the NV21 Y plane, are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
                previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        // Closing before reporting stops further frames, so onSuccess fires once even though
        // finish takes effect later.
        closeCamera();
        QRCodeScanner.scanListener.onSuccess(result.getText());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports a cancel to the static scanListener instead of leaving silently.
        QRCodeScanner.scanListener.onCanceled();
        finish();
    }
}
