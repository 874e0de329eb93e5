/*
 * Runs a ZXing barcode scanner with a close button in the top start corner and a flash toggle in
 * the top end corner. UriLauncher turns each decoded code's text into an intent. When an intent is
 * found, any download extras are tagged with the scan method, a ScanEndedEvent is posted and the
 * activity is started. Text with no matching launcher is only logged to Crashlytics. The close
 * button posts the same ScanEndedEvent. Window insets push both buttons below the top system
 * inset, and visibility changes fade over 300 ms.
 */
package com.sydato.android.home.view;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.Result;
import com.sydato.android.R;
import com.sydato.android.controller.embedded.scanner.AppZXingScannerView;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.home.event.ScanEndedEvent;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.ui.animation.EmptyAnimatorListener;

import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class HomeScannerView extends AppZXingScannerView implements ZXingScannerView.ResultHandler {
    private ImageView close;
    private ImageView flash;
    /**
     * Top system window inset in pixels, 0 until the first insets arrive; createImageViewParams
     * adds it to each button's top margin.
     */
    private int insetTop = 0;

    public HomeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        close = createImageView(context, R.drawable.ic_actionbar_close_light, Gravity.START);
        close.setContentDescription(getResources().getString(R.string.CLOSE));
        close.setOnClickListener(v -> onCloseClicked());

        flash = createImageView(context, R.drawable.ic_flash_light, Gravity.END);
        flash.setContentDescription(getResources().getString(R.string.ENABLE_FLASH));
        flash.setOnClickListener(v -> toggleFlash());

        addView(close);
        addView(flash);

        // Sends every decoded result to handleResult in this view.
        setResultHandler(this);

        // The layout params copy insetTop when they are created, so they are rebuilt on each
        // insets pass; the insets are returned unconsumed so other views still see them.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            insetTop = insets.getSystemWindowInsetTop();

            close.setLayoutParams(createImageViewParams(Gravity.START));
            flash.setLayoutParams(createImageViewParams(Gravity.END));

            return insets;
        });
    }

    @Override
    public void handleResult(Result rawResult) {
        String url = rawResult.getText();

        try {
            Intent intent = UriLauncher.getIntent(url, getContext());
            onIntentFound(intent);
        } catch (UriLauncher.LauncherNotFoundException lnfe) {
            // With no matching launcher the failure is only logged: no ScanEndedEvent is posted
            // and no activity starts.
            Crashlytics.logException(lnfe);
        }
    }

    // ZXingScannerView overrides

    @Override
    public void setupCameraPreview(CameraWrapper cameraWrapper) {
        super.setupCameraPreview(cameraWrapper);
        // The started camera's layout replaces all children with its preview and viewfinder.
        addView(close);
        addView(flash);
    }

    @Override
    public void toggleFlash() {
        super.toggleFlash();
        // Read after the toggle, so the description names the next action: with the flash now on,
        // it offers to turn the flash off.
        flash.setContentDescription(getResources().getString(
                getFlash() ? R.string.DISABLE_FLASH : R.string.ENABLE_FLASH));
    }

    @Override
    public void setVisibility(final int visibility) {
        // A request for the visibility the view already has is ignored, so no fade restarts.
        if (visibility != getVisibility()) {
            if (visibility == VISIBLE) {
                // Alpha is set to 0 before the view becomes visible, so it fades in from fully
                // transparent instead of appearing at full opacity.
                setAlpha(0.f);
                super.setVisibility(visibility);

                animate()
                        .alpha(1.f)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new EmptyAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setAlpha(1.f);
                            }
                        })
                        .start();
            } else {
                setAlpha(1.f);

                // When hiding, the view keeps its old visibility for the whole fade, and only the
                // end listener applies the new value.
                animate()
                        .alpha(0.f)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new EmptyAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setAlpha(0.f);
                                // Goes straight to the superclass, because this override would see
                                // a visibility that still differs and start another fade.
                                HomeScannerView.super.setVisibility(visibility);
                            }
                        })
                        .start();
            }
        }
    }

    protected void onCloseClicked() {
        new ScanEndedEvent().post();
    }

    protected void onIntentFound(Intent intent) {
        // When the intent carries download extras, they are rebuilt with the download method set
        // to scan and stored back under the same key.
        String downloadExtrasKey = FetchGuideDetailsActivity.Companion.getDownloadExtrasKey();
        boolean hasDownloadExtras = intent.hasExtra(downloadExtrasKey);
        if (hasDownloadExtras) {
            DownloadExtras oldExtras = intent.getParcelableExtra(downloadExtrasKey);
            intent.putExtra(downloadExtrasKey, oldExtras.buildUpon().downloadMethod("scan").build());
        }
        // The scan is ended with the same event the close button sends, and only then is the
        // activity started.
        new ScanEndedEvent().post();
        getContext().startActivity(intent);
    }

    private AppCompatImageView createImageView(Context context, int resId, int gravity) {
        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setBackgroundResource(R.drawable.ripple_round);
        imageView.setImageResource(resId);
        imageView.setLayoutParams(createImageViewParams(gravity));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Padding on all four sides comes from the home action strip dimension, and the CENTER
        // scale type keeps the icon centered and unscaled inside the button.
        int padding = getResources().getDimensionPixelSize(R.dimen.app_home_action_strip_button_padding);
        imageView.setPadding(padding, padding, padding, padding);
        return imageView;
    }

    private FrameLayout.LayoutParams createImageViewParams(int gravity) {
        int buttonSize = getResources().getDimensionPixelSize(R.dimen.home_scanner_view_button_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.home_scanner_view_button_padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        // The horizontal gravity is combined with TOP, so START pins the button to the top start
        // corner and END to the top end corner.
        params.gravity = (gravity | Gravity.TOP);
        // Example: a 24 px top inset and a 16 px margin place the button 40 px from the top, while
        // the other sides get the margin alone.
        params.topMargin = insetTop + margin;
        params.bottomMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;

        return params;
    }
}
