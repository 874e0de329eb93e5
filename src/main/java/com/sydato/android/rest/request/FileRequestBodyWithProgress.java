/*
 * OkHttp request body that streams a file to the sink in 2048-byte chunks and reports upload
 * progress to an optional UploadCallback. Every callback is posted to a Handler on the main
 * looper, so listeners run on the UI thread and not on the thread that calls writeTo.
 */
package com.sydato.android.rest.request;

import android.os.Handler;
import android.os.Looper;

import okio.BufferedSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FileRequestBodyWithProgress extends RequestBody {

    public interface UploadCallback {
        void onProgressUpdate(int percentage);
        void onError();
        void onFinish();
    }

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private File mFile;
    private String mContentType;
    private UploadCallback mListener;

    /**
     * Without a listener the file still streams; each posted callback checks for null and does
     * nothing.
     */
    public FileRequestBodyWithProgress(File file, String contentType) {
        mFile = file;
        mContentType = contentType;
    }

    public FileRequestBodyWithProgress(File file, String contentType, UploadCallback listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

        final Handler handler = new Handler(Looper.getMainLooper());
        // no file given
        if (mFile == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onError();
                    }
                }
            });
        } else {
            final FileInputStream inputStream = new FileInputStream(mFile);
            int uploadProgress = 0;
            try {
                long bytesRead = 0;
                long uploadLength = mFile.length();
                int bytesAvailable;
                while ((bytesAvailable = inputStream.read(buffer)) != -1) {
                    // The percentage counts only the bytes written before this chunk. For a
                    // 10000-byte file the loop sees 0, 2048, 4096, 6144 and 8192 bytes and posts
                    // 20, 40, 61 and 81. The first value, 0, equals the starting uploadProgress
                    // and is not posted, and 100 is never posted; onFinish marks the end.
                    final int progressPercentage = (int) (bytesRead * 100 / uploadLength);

                    // prevent excessive updates
                    if (progressPercentage != uploadProgress) {
                        uploadProgress = progressPercentage;
                        handler.post(new ProgressUpdater(progressPercentage));
                    }

                    bytesRead += bytesAvailable;
                    sink.write(buffer, 0, bytesAvailable);
                }

                // onFinish is posted only after the last chunk reaches the sink. An IOException
                // skips it and propagates once the stream is closed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFinish();
                        }
                    }
                });
            } finally {
                inputStream.close();
            }
        }
    }

    /**
     * Holds one percentage, so each posted update carries its own value.
     */
    private class ProgressUpdater implements Runnable {

        private int mProgress;

        public ProgressUpdater(int progress) {
            mProgress = progress;
        }

        @Override
        public void run() {
            if (mListener != null) {
                mListener.onProgressUpdate(mProgress);
            }
        }
    }
}
