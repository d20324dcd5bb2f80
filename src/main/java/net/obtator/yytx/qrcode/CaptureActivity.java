/*
 * Scans a QR code from the live camera preview and returns its text to the caller. The camera is
 * opened in onResume and released in onPause, while the preview surface arrives separately through
 * the SurfaceHolder callbacks. Preview starts only once both the camera and the surface exist, so
 * whichever arrives second calls startPreview. Each preview frame is decoded with zxing, and the
 * first success sets RESULT_OK with the text under BUNDLE_KEY_SCAN_RESULT and finishes.
 */
package net.obtator.yytx.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.github.pierry.simpletoast.SimpleToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huierm.activity.BaseActivity;

import net.obtator.yytx.R;

/**
 * 扫描二维码：相机预览帧交给 zxing 解码，结果以 BUNDLE_KEY_SCAN_RESULT 返回
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String BUNDLE_KEY_SCAN_RESULT = "BUNDLE_KEY_SCAN_RESULT";

    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * Tracks whether the preview surface exists, so onResume can start preview at once when the
     * surface outlived a pause.
     */
    private boolean mHasSurface;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void initViewsAndEvents() {
        mHolder = ((SurfaceView) findViewById(R.id.activity_capture_preview)).getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            // Rotates only the on-screen preview to portrait; the frame bytes passed to
            // onPreviewFrame are not rotated.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewCallback(this);
            if (mHasSurface) {
                startPreview();
            }
        } catch (Exception e) {
            // Leaving mCamera null makes surfaceCreated and onPause skip the camera.
            mCamera = null;
            SimpleToast.error(this, "无法打开相机");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Clearing the callback first stops frames from reaching a camera that is about to be
            // released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after a successful decode has called finish(); they are ignored.
        if (isFinishing() || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The whole frame is the scan area, and only the luminance plane at the start of the
            // YUV buffer is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra(BUNDLE_KEY_SCAN_RESULT, text));
            finish();
        } catch (ReaderException e) {
            // 本帧没有二维码，继续等下一帧
        } finally {
            // Runs whether decoding succeeded or threw, so the next frame starts from a fresh
            // reader state.
            mReader.reset();
        }
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_capture; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
