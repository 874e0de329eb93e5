/*
 * Screen that opens the bundle PDF named by the productIdentifier and file extras. onCreate queues
 * a GetBundlePdf task whose listener either opens the PDF or shows a toast, and then finishes the
 * activity in both cases. onDestroy detaches the listener so no callback reaches a destroyed
 * activity.
 */
package com.sydato.android.controller.pdf;

import android.os.Bundle;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;

public class OpenPdfActivity extends ObservableActivity {
    private GetBundlePdf pdfTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);

        String productIdentifier = getIntent().getStringExtra("productIdentifier");
        String filename = getIntent().getStringExtra("file");

        pdfTask = new GetBundlePdf(productIdentifier, filename, this);

        pdfTask.setListener(new GetBundlePdf.Listener() {
            @Override
            public void onPdfPrepared(Pdf pdf) {
                if (!isFinishing()) {
                    open(pdf);
                    // This runs even when open fails and has shown its own toast.
                    finish();
                }
            }

            @Override
            public void onPdfPreparationFailed() {
                if (!isFinishing()) {
                    Toast.makeText(OpenPdfActivity.this, R.string.COULD_NOT_FIND_PDF, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });

        pdfTask.queue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pdfTask.setListener(null);
    }

    /**
     * A PdfOpenException only produces a toast and does not stop the caller from finishing.
     */
    private void open(Pdf pdf) {
        try {
            pdf.open();
        } catch (PdfOpenException e) {
            Toast.makeText(this, R.string.UNABLE_TO_OPEN_PDF, Toast.LENGTH_LONG).show();
        }
    }

}
