/*
 * Scanner screen built on the capture activity. On creation it finishes with a toast when no
 * usable camera or camera API is present, and optionally swaps the beep for a guide file named by
 * the "soundFile" extra. Each decode plays the beep, opens URI results at once, then shows the
 * result handler's actions plus a Cancel entry in a dialog. Any choice in that dialog closes the
 * screen.
 */
package com.sydato.android.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.Result;
import com.sydato.android.R;
import com.sydato.android.controller.scanner.CaptureActivity;
import com.sydato.android.controller.scanner.result.ResultHandler;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.util.ApiLevel;

/**
 * Scanner screen built on CaptureActivity.
 * It controls:
 *  - The sound to play
 *  - How to handle the results
 *
 */
public class ScannerActivity extends CaptureActivity {
    private String soundPath;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // finish() does not stop onCreate, so the sound setup below still runs even when the
        // scanner is unavailable.
        exitIfScannerUnavailable();

        Bundle extras = this.getIntent().getExtras();
        // Missing extras fall back to an empty bundle, so getString returns null and the default
        // beep is kept.
        Bundle bundle = (extras != null) ? extras : new Bundle();
        String soundFilePrefix = bundle.getString("soundFile");

        if(soundFilePrefix != null) {
            soundPath = getGuideBundle().getFilePath(soundFilePrefix);
            beepManager.setBeepSound(soundPath, this);
        }
    }

    /**
     * Close and return to previous activity.
     */
    void scanComplete() {
        finish();
    }



    @Override
    protected void handleDecodeInternally(Result rawResult, final ResultHandler resultHandler, Bitmap barcode) {

        Log.d("CaptureActivity", "Got a capture result: " + rawResult);

        beepManager.playBeepSoundAndVibrate();

        // A URI result is launched right away, and the action dialog below is still shown
        // afterwards.
        if (resultHandler.getType() == ParsedResultType.URI) {
            UriLauncher.launch(rawResult.getText(), ScannerActivity.this);
        }

        // Show the result's actions in an Alert, with a cancel entry last
        
        final int cancelId = resultHandler.getButtonCount() + 1;
        String cancel = getString(R.string.CANCEL);

        final String[] choices = new String[cancelId];

        AlertDialog.Builder builder = new AlertDialog.Builder(ScannerActivity.this);
        builder.setTitle(resultHandler.getDisplayTitle());

        for(int j = 0; j < resultHandler.getButtonCount(); j++) {
            choices[j] = getString(resultHandler.getButtonText(j));
        }

        choices[cancelId - 1] = cancel;

        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item positions match the handler's button indexes, so every position except the
                // last is passed straight to handleButtonPress.
                if (which == cancelId - 1) {
                    dialog.cancel();
                } else {
                    resultHandler.handleButtonPress(which);
                }
                // Every selection, Cancel included, closes the scanner.
                scanComplete();
            }
        });

        AlertDialog resultAlert = builder.create();

        resultAlert.show();
    }

    /**
     * Determine if the device that we are on can use the scanner.  If not, we abort with
     * an error message.
     */
    void exitIfScannerUnavailable() {

        String errorMessage = null;

        PackageManager packageManager = this.getPackageManager();

        // Both checks run; if both fail, the later API-level message replaces the camera message.
        if (!hasCamera()) {
            errorMessage = getString(R.string.CAMERA_REQUITED_FOR_SCANNER);
        }

        try {
            // Probes by reflection for Camera.setDisplayOrientation(int); its absence counts as a
            // platform too old for the scanner.
            Camera.class.getMethod("setDisplayOrientation", new Class[]{ int.class });
        } catch (NoSuchMethodException e) {
            errorMessage = getString(R.string.LOW_VERSION_FOR_SCANNER);
        }
        if (errorMessage != null) {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * True when any camera feature is reported: rear on all levels, front from Gingerbread, and
     * "any camera" from Jelly Bean MR1.
     */
    private boolean hasCamera () {
        PackageManager packageManager = this.getPackageManager();

        boolean hasCamera = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);

        // Does the device also have a front-facing camera?

        if(ApiLevel.aboveEq(ApiLevel.GINGER)) {
            hasCamera |= packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        }

        if(ApiLevel.aboveEq(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            hasCamera |= packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        }

        return hasCamera;
    }
}
