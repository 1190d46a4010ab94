/*
 * Camera scanner that returns the text of the first QR code it decodes. The camera is opened in
 * onResume and released in onPause. Preview starts only when both the camera and the surface
 * exist, triggered by whichever of the two arrives second. Each preview frame is decoded in the
 * callback; on success the callback is detached before the result is set and the screen finishes.
 */
package com.selderix.enterprisemodeldesktop.google.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;

import java.io.IOException;

/**
 * 相机扫描二维码，识别成功后以RESULT_OK返回，结果放在"qr_scan_result"中；返回键为RESULT_CANCELED
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";
    public static final String RESULT_KEY = "qr_scan_result";

    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether it can
     * start the preview itself.
     */
    private boolean hasSurface;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        holder = ((SurfaceView) findViewById(R.id.sv_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null when there is no back-facing camera. setPreviewCallback
            // then throws NullPointerException, a RuntimeException caught below.
            camera = Camera.open();
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            Log.e(TAG, "打开相机失败: " + e.getMessage());
            Toast.makeText(this, getString(R.string.open_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is removed before release, so no frame is delivered to a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "预览失败: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        // camera is null before onResume or after onPause, and then onResume starts the preview
        // instead.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    /**
     * 预览帧为NV21，取其亮度部分识别二维码，识别不到则继续等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is the luminance source. NV21 stores width×height luminance bytes first:
        // for example, 640×480 gives 307200 bytes before the chroma.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Detached first, so frames already queued cannot set a second result.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, result.getText()));
            finish();
        } catch (ReaderException e) {
            // 本帧没有可识别的二维码
        } finally {
            // Clears the reader's state between frames whether or not decoding succeeded.
            reader.reset();
        }
    }
}
