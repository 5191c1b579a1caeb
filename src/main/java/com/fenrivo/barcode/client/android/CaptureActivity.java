/*
 * Decodes barcodes from camera preview frames, collects each distinct number and lists them on
 * screen, and Back passes the list on. The camera is opened on resume and released on pause, while
 * the preview surface comes through its own callbacks. Preview starts from whichever of onResume
 * or surfaceCreated finds the other one already present. Every frame goes through one reused zxing
 * reader, and new numbers are added to a shared list in the order they were first read.
 */
package com.fenrivo.barcode.client.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.fenrivo.master2025.R;
import com.fenrivo.master2025.areaPickUpList;
import com.fenrivo.master2025.utils.Util;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads waybill barcodes one after another from the camera preview. Back hands the numbers read
 * to areaPickUpList as a "BARCODE" list, with the uid and flag this screen was started with.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Numbers in the order first read, with no duplicates. The list belongs to the activity, so it
     * keeps its contents across pause and resume.
     */
    private final ArrayList<String> numbers = new ArrayList<>();
    /**
     * One reader is used for every frame: decodeWithState sets itself up on first use and keeps
     * that setup for later calls.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Non-null only between onResume and onPause; surfaceCreated checks this before it starts the
     * preview.
     */
    private Camera camera;
    /**
     * Set only while the preview surface exists; onResume starts the preview only when this is
     * non-null.
     */
    private SurfaceHolder holder;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        statusView = (TextView) findViewById(R.id.status_view);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened again on each resume because onPause releases it, so the callback has to be
        // registered on the new instance.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        // If the surface outlived the pause, surfaceCreated will not fire again, so the preview
        // must start here.
        if (holder != null) startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping, so no more frames are delivered while the
            // camera is released. Setting the field to null keeps surfaceCreated away from it.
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
            // A failed display binding is only logged, which leaves the screen with no preview and
            // nothing to decode.
            Util.Log("preview = " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        // Covers the case where the surface appears after onResume has already opened the camera.
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }

    /**
     * The preview is NV21, whose first width * height bytes are the luminance that zxing reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The size is read for each frame and the crop covers the whole frame with no flip. For
        // example, a 640 by 480 preview gives 307200 luminance bytes.
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String number = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText().trim();
            // Holding one label in view gives the same text on many frames in a row; this check
            // adds it only once.
            if (!numbers.contains(number)) {
                numbers.add(number);
                statusView.setText(TextUtils.join("\n", numbers));
            }
        } catch (ReaderException e) {
            // No barcode in this frame.
        } finally {
            // The reader is reset after every attempt, whether it found a code or not, so nothing
            // from one frame carries into the next.
            reader.reset();
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing read, Back only closes the screen. Otherwise the list travels as its
        // toString, so reads A1 and B2 arrive as "[A1, B2]".
        if (!numbers.isEmpty()) {
            Intent intent = new Intent(this, areaPickUpList.class);
            intent.putExtra("listtype", "BARCODE");
            intent.putExtra("SCAN_RESULT", numbers.toString());
            // uid and flag are copied from the intent that opened this screen and are null if it
            // lacked them.
            intent.putExtra("uid", getIntent().getStringExtra("uid"));
            intent.putExtra("flag", getIntent().getStringExtra("flag"));
            startActivity(intent);
        }
        // The screen finishes in both cases, so the collected list never outlives a Back press.
        finish();
    }
}
