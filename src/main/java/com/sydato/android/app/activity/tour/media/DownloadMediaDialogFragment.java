/*
 * Downloads a list of media URLs into the guide's bundle directory behind a horizontal progress
 * dialog that counts finished files. show records the URLs and adds the fragment. onCreate builds
 * a MediaFileDownloader for the bundle root and hands it progressListener, and the downloads start
 * the first time the dialog appears. Running byte counts per URL gather in progressMap, and the
 * sizes of finished files add up in totalDownloadSize. These feed the DialogProgressListener on
 * completion, cancellation or error. The Cancel button or a confirmed back press stops every
 * download. The first error from any file ends the whole batch.
 */
package com.sydato.android.app.activity.tour.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.util.Guide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadMediaDialogFragment extends DialogFragment {

    /**
     * This tag is used to find a running instance, so a second show call while one exists does
     * nothing.
     */
    public static final String FRAGMENT_TAG = "FRAGMENT_DOWNLOAD_MEDIA_DIALOG";

    private ProgressDialog downloadDialog;
    private Dialog confirmCancelDownloadDialog;

    private MediaFileDownloader mediaFileDownloader;
    private long guideId = 0;
    private String productIdentifier;
    private List<String> mediaUrls;
    private long totalDownloadSize;

    private DialogProgressListener dialogProgressListener;

    public static DownloadMediaDialogFragment newInstance() {
        DownloadMediaDialogFragment fragment = new DownloadMediaDialogFragment();
        // The fragment is non-cancelable, so back and outside touches cannot dismiss it directly.
        // The ProgressDialog subclass below routes back presses to a confirmation instead.
        fragment.setCancelable(false);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setDialogProgressListener(DialogProgressListener dialogProgressListener) {
        this.dialogProgressListener = dialogProgressListener;
    }


    public void show(Activity activity, List<String> mediaUrls) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);

        // If a fragment with this tag already exists, these URLs are dropped. The transaction
        // commits asynchronously, so mediaUrls is set before onCreateDialog reads its size.
        if (fragment == null) {
            show(fm, FRAGMENT_TAG);
            this.mediaUrls = mediaUrls;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the downloader, the URL list and the progress fields across
        // configuration changes.
        setRetainInstance(true);

        extractIntentExtras();
        mediaFileDownloader = new MediaFileDownloader(GuideBundle.getGuideBundleRootPath(
                productIdentifier, getActivity()));
        mediaFileDownloader.setProgressListener(progressListener);
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the old dialog's teardown
        // from dismissing the fragment. Otherwise the fragment is really going away, so the byte
        // total, the downloader's tracking and progressMap are reset.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        else {
            totalDownloadSize = 0;
            mediaFileDownloader.cleanup();
            progressMap.clear();
        }
        dismissConfirmCancelDownloadDialog();
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A non-null savedInstanceState marks a recreation. Retention means downloadDialog still
        // holds the old dialog, so its file count carries over into the new one.
        int completedFiles = savedInstanceState != null && downloadDialog != null
                ? downloadDialog.getProgress() : 0;
        downloadDialog = createDownloadProgressDialog();
        downloadDialog.setProgress(completedFiles);
        // The dialog counts finished files only once it shows, so the downloads start then, and
        // only the first time: after a configuration change the retained downloader carries on.
        if (savedInstanceState == null) {
            downloadDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    startDownloadMedia(mediaUrls);
                }
            });
        }
        return downloadDialog;
    }

    private void dismissDialog() {
        if (downloadDialog != null) {
            // Progress is reset first, and dismiss removes the whole fragment; before any dialog
            // exists this does nothing.
            downloadDialog.setProgress(0);
            dismiss();
        }
    }

    private void cancelDownload() {
        if (mediaFileDownloader != null) {
            mediaFileDownloader.cancelAll();
        }
    }

    private void startDownloadMedia(List<String> mediaUrls) {
        // Each URL is queued once. Results come back through progressListener, never as return
        // values.
        for (String mediaUrl : mediaUrls) {
            mediaFileDownloader.downloadFile(mediaUrl);
        }
    }

    private ProgressDialog createDownloadProgressDialog() {
        ProgressDialog progressBar = new ProgressDialog(getActivity(),
                R.style.GuidebookTheme_Dialog) {

            // While the dialog shows, back asks for confirmation instead of closing, so downloads
            // aren't stopped by accident.
            @Override
            public void onBackPressed() {
                if (isShowing())
                    showConfirmCancelDownloadDialog();
                else
                    super.onBackPressed();
            }
        };
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.setTitle(R.string.DOWNLOADING_AUDIO_FILES);
        progressBar.setMessage(
                getActivity().getString(R.string.TOUR_DOWNLOAD_FILES_TEXT));
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE,
                getActivity().getString(R.string.CANCEL),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling here reports the partial fraction and bytes read so far to
                        // the listener.
                        cancelDownload();
                        postCancelEvent();
                    }
                });
        // The maximum is the URL count, so progress counts whole files: four URLs run from 0 to 4.
        progressBar.setMax(mediaUrls.size());

        return progressBar;
    }

    private void showConfirmCancelDownloadDialog() {
        // The confirmation dialog is built once and reused. Its negative button only closes it, so
        // the downloads continue.
        if (confirmCancelDownloadDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                    R.style.dialog);

            builder.setMessage(getActivity().getString(R.string.TOUR_MEDIA_DOWNLOAD_CANCEL_CONFIRMATION));

            builder.setPositiveButton(getActivity().getString(R.string.STOP_DOWNLOAD),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Stopping cancels every download, reports the cancellation, then
                            // removes the fragment.
                            cancelDownload();
                            postCancelEvent();
                            dismissDialog();
                        }

                    });
            builder.setNegativeButton(getActivity().getString(R.string.CONTINUE_STRING), null);
            confirmCancelDownloadDialog = builder.create();
        }
        if (!confirmCancelDownloadDialog.isShowing())
            confirmCancelDownloadDialog.show();
    }

    /**
     * This listener is shared with the downloader and is the only path by which progress,
     * completion and errors reach the dialog.
     */
    private final ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onUpdate(String url, long downloaded, long length, boolean done) {
            // The value is the running total for this URL, so each update replaces the last one
            // and summing the map gives the bytes read across all files.
            progressMap.put(url, downloaded);
        }

        @Override
        public void onComplete(String url, long downloaded) {
            // Each finished file adds one step. When progress reaches max, for example 3 of 3, the
            // byte total is reported and the fragment closes. The newProgress > 0 test rules out
            // an empty URL list, where max is 0.
            downloadDialog.incrementProgressBy(1);
            totalDownloadSize += downloaded;

            int newProgress = downloadDialog.getProgress();
            if (newProgress > 0 && newProgress == downloadDialog.getMax()) {
                if (dialogProgressListener != null)
                    dialogProgressListener.onComplete(totalDownloadSize);
                dismissDialog();
            }
        }

        @Override
        public void onError(String url) {
            // A failure of any single file ends the whole batch: the error is reported and the
            // fragment closes.
            postErrorEvent();
            dismissDialog();
        }

    };

    /**
     * This maps each URL to the bytes read from it so far, written by onUpdate and summed by
     * getTotalDownloaded.
     */
    private Map<String, Long> progressMap = new HashMap<String, Long>();

    private void postCancelEvent() {
        long totalDownloaded = getTotalDownloaded();
        if (dialogProgressListener != null)
            dialogProgressListener.onCancelled(getPercentageDone(), totalDownloaded);
    }

    private void postErrorEvent() {
        long totalDownloaded = getTotalDownloaded();
        if (dialogProgressListener != null)
            dialogProgressListener.onError(getPercentageDone(), totalDownloaded);
    }

    private void dismissConfirmCancelDownloadDialog() {
        if (confirmCancelDownloadDialog != null && confirmCancelDownloadDialog.isShowing())
            confirmCancelDownloadDialog.dismiss();
    }

    /**
     * The result is a fraction from 0 to 1, not a percentage: 2 of 8 files gives 0.25. A max of 0
     * returns 0 rather than dividing by zero.
     */
    private float getPercentageDone() {
        int progress = downloadDialog.getProgress();
        int max = downloadDialog.getMax();
        return max == 0 ? 0.0f : (float) progress / (float) max;
    }

    /**
     * Partly read files count too, since progressMap holds the latest running count for each URL.
     */
    private long getTotalDownloaded() {
        long bytesDownloaded = 0;
        for (String url : progressMap.keySet()) {
            bytesDownloaded += progressMap.get(url);
        }
        return bytesDownloaded;
    }

    private void extractIntentExtras() {
        Activity activity = getActivity();
        if (activity.getIntent() != null) {
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                try {
                    GuideParams params = new GuideParams(extras);
                    Guide guide = params.getGuide();
                    // Both fields fall back when the guide is absent. If parsing throws,
                    // productIdentifier stays null and the bundle root path is built from that.
                    this.guideId = guide != null ? guide.getGuideId() : 0;
                    this.productIdentifier = guide != null ? guide.getProductIdentifier() : "";
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each callback receives the fraction of files finished, from getPercentageDone, and the bytes
     * read summed from progressMap.
     */
    public interface DialogProgressListener {

        public void onCancelled(float percentDownloaded, long totalBytesDownloaded);
        public void onComplete(long totalBytesDownloaded);
        public void onError(float percentDownloaded, long totalBytesDownloaded);

    }
}
