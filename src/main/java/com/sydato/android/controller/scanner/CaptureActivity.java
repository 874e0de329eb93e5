/*
 * A ModularActivity that fills the screen with a ZXing scanner view and reads codes while resumed.
 * onResume starts the camera if the CAMERA permission is held, or else asks for it; a grant starts
 * scanning, and a refusal shows a message and closes the screen. onPause stops the camera, and
 * onDestroy frees the beep player. Each decoded Result is wrapped in a ResultHandler and passed to
 * handleDecodeInternally, the hook that subclasses override.
 */
package com.sydato.android.controller.scanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.zxing.Result;
import com.sydato.android.R;
import com.sydato.android.app.activity.ModularActivity;
import com.sydato.android.controller.embedded.scanner.AppZXingScannerView;
import com.sydato.android.controller.scanner.result.ResultHandler;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * A full-screen camera scanner for a guide's module: reads codes while shown (once the camera is
 * allowed) and hands each read code, with what can be done with it, to handleDecodeInternally.
 */
public class CaptureActivity extends ModularActivity implements ZXingScannerView.ResultHandler {

    /**
     * Tells this screen's permission answer apart from others, which go to the superclass.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 11;

    protected BeepManager beepManager;
    private AppZXingScannerView scannerView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Created once per activity and released in onDestroy.
        beepManager = new BeepManager(this);
        scannerView = new AppZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, since the permission can be revoked while the screen is in the
        // background.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else {
            // The camera stays off until onRequestPermissionsResult brings the answer.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else {
            Toast.makeText(this, R.string.QR_SCANNER_CAMERA_PERMISSION_MESSAGE, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void startScanning() {
        // Registers this activity again on every start; the view calls handleResult for each
        // decoded code.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        // Stopped on every pause, so the camera is free for other apps while this screen is
        // hidden.
        scannerView.stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        beepManager.release();
        super.onDestroy();
    }

    @Override
    public void handleResult(Result rawResult) {
        // No bitmap of the code is passed, so handlers always get null for barcode.
        handleDecodeInternally(rawResult, new ResultHandler(this, rawResult), null);
    }

    /**
     * A code was read. Here the scanner just beeps and reads on; subclasses act on the code.
     */
    protected void handleDecodeInternally(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        beepManager.playBeepSoundAndVibrate();
        // The view stops delivering after a result. Resuming the preview makes it read the next
        // code, so overrides that skip super must do this themselves.
        scannerView.resumeCameraPreview(this);
    }
}
