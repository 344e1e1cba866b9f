/*
 * CameraActivity opens the device's default camera, registers itself for preview frames and shows
 * a SurfaceView with a RectView drawn over it. Once the surface exists the preview is attached and
 * started, and each frame's luminance is handed to ZXing's QRCodeReader. The first frame that
 * decodes sets RESULT_OK with the text and finishes; frames with no code are skipped. onDestroy
 * detaches the callback, stops the preview and releases the camera, which the other callbacks
 * share through the camera field.
 */
package com.tencent.qrmodobject;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans with the back camera and returns the first QR text as the extra "result". Result code 1
 * tells QrCodeActivity that the camera could not be opened; Back returns RESULT_CANCELED.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private Camera.Size previewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Camera.open gives null when there is no back camera and throws when it cannot be
            // opened; both cases end in result code 1 below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (camera == null) {
            OnCameraUnavailable();
            // Returning before setContentView means no surface callbacks ever run with a null
            // camera, and onDestroy skips the release.
            return;
        }
        // Read once; every frame is decoded with this size, so the preview size must not change
        // while scanning.
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);

        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        FrameLayout layout = new FrameLayout(this);
        layout.addView(preview);
        layout.addView(new RectView(this, screen.widthPixels, screen.heightPixels));
        setContentView(layout);
    }

    private void OnCameraUnavailable() {
        setResult(1);
        finish();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            OnCameraUnavailable();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
        // NV21 frames start with the width*height luminance plane, which is all this source reads:
        // for 640x480 that is the first 307200 of 460800 bytes. The crop covers the whole frame
        // and is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (ReaderException e) {
            // No code in this frame: the next one is tried.
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            // The callback is cleared first so no frame is delivered to a camera that is stopping
            // or released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
    }
}
