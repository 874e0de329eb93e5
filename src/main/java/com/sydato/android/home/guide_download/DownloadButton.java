/*
 * Compound view pairing a download button with a progress bar; DownloadButtonPresenter decides
 * what a tap does and calls back into setProgress, onCancel, onError and setDownloadedText. Views
 * are bound in onFinishInflate, and the presenter is created in the constructor except in the
 * layout editor.
 */
package com.sydato.android.home.guide_download;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.guide.GuideVenue;
import com.sydato.bindableadapter.ItemBinder;

public class DownloadButton extends RelativeLayout implements ItemBinder<GuideDownloadData> {

    @BindView(R.id.downloadButton)
    ComponentButton downloadButton;
    @BindView(R.id.downloadProgressBar)
    ProgressBar progressBar;


    private DownloadButtonPresenter presenter;

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skipped in the layout editor, so the presenter stays null there.
        if (isInEditMode()) return;

        presenter = new DownloadButtonPresenter(this);
    }

    public void setDownloadedText() {
        downloadButton.setText(getContext().getString(R.string.VIEW_GUIDE));
    }

    public void setVenue(GuideVenue venue) {
        presenter.setVenue(venue);
    }

    public void setProgress(float progress) {
        // Progress arrives as a fraction that is scaled by 100 and truncated, so 0.427 becomes 42;
        // from Android N the change is animated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress((int)(progress*100), true);
        } else {
            progressBar.setProgress((int)(progress*100));
        }
    }

    @OnClick(R.id.downloadButton)
    public void download() {
        // Label and bar are chosen from the state before handleDownloadAction runs: a running
        // download is about to be cancelled, so DOWNLOAD shows and the bar hides; otherwise CANCEL
        // shows along with the bar.
        downloadButton.setText(getContext().getString(presenter.isDownloading() ? R.string.DOWNLOAD : R.string.CANCEL));
        progressBar.setVisibility(presenter.isDownloading() ? GONE : VISIBLE);
        presenter.handleDownloadAction();
    }

    public void onCancel() {
        progressBar.setVisibility(GONE);
        progressBar.setProgress(0);
        downloadButton.setText(getContext().getString(R.string.DOWNLOAD));
    }

    public void onError() {
        // Resets the bar and label before showing the long error snackbar.
        onCancel();

        Snackbar
            .make(this, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN,
                Snackbar.LENGTH_LONG)
            .show();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding needs the inflated children, and the bar starts hidden at zero.
        ButterKnife.bind(this);

        progressBar.setVisibility(GONE);
        progressBar.setProgress(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) return;
    }

    @Override
    public void bindObject(GuideDownloadData object) {
        presenter.bindObject(object);
    }
}
