/*
 * Downloads files asynchronously with OkHttp into one destination directory, naming each file
 * after its URL. downloadFile tags each request with its URL and records it in requestMap. A
 * network interceptor wraps every response body so each read reports running byte counts to the
 * ProgressListener. The response callback streams successful bodies to disk and reports
 * completion. A failure reports an error (unless cancelAll set forcedCancel), cancels the request
 * and deletes its file. cancelAll cancels and deletes every tracked URL, and cleanup then clears
 * the tracking and the flag.
 */
package com.sydato.android.app.activity.tour.media;

import android.webkit.URLUtil;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MediaFileDownloader {

    private String destinationDirectory;
    private OkHttpClient okHttpClient;
    /**
     * This is a set of URLs, and each URL is also its request's tag, so okHttpClient.cancel(url)
     * finds the matching call.
     */
    private Set<String> requestMap = new HashSet<>();
    /**
     * Once cancelAll sets this, failures no longer reach onError. Only cleanup resets it.
     */
    private boolean forcedCancel = false;
    private ProgressListener progressListener;

    public MediaFileDownloader(String destinationDirectory) {
        this.destinationDirectory = destinationDirectory;
        okHttpClient = new OkHttpClient();
        initializeOkHttpClient();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void cancelAll() {
        forcedCancel = true;
        for (final String url : requestMap) {
            // Each cancel is posted to the dispatcher's executor. The deletion loop below does not
            // wait for those tasks.
            okHttpClient.getDispatcher().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    okHttpClient.cancel(url);
                }
            });
        }
        for (final String url : requestMap) {
            removeFile(url);
        }
    }

    public void cleanup() {
        requestMap.clear();
        forcedCancel = false;
    }

    public void downloadFile(final String url) {
        try {
            // Tagging with the URL links the call to its requestMap entry for later cancellation.
            Request request = new Request.Builder()
                    .tag(url)
                    .url(url)
                    .build();
            requestMap.add(url);
            DownloadResponseCallback responseCallback = new DownloadResponseCallback(url);
            okHttpClient.newCall(request).enqueue(responseCallback);
        } catch (IllegalStateException e) {
            handleError(url);
            e.printStackTrace();
        }
    }

    private void cancel(final String url) {
        okHttpClient.getDispatcher().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                okHttpClient.cancel(url);
            }
        });
        removeFile(url);
    }

    private void removeFile(String url) {
        File file = createDestinationFile(url);
        if (file.exists())
            file.delete();
    }

    private void initializeOkHttpClient() {
        // Connects and writes time out after 10 seconds, and a read stalls out after 30.
        okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        // As a network interceptor it wraps each body before the callback reads it, so progress is
        // reported while writeToDestination streams to disk.
        okHttpClient.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                ProgressResponseBody responseBody = new ProgressResponseBody(
                        originalResponse.request().urlString(), originalResponse.body(),
                        progressListener);
                return originalResponse
                        .newBuilder()
                        .body(responseBody)
                        .build();
            }
        });
    }

    private void writeToDestination(String url, File destFile, Response response) {
        BufferedSink sink = null;
        try {
            // Okio.sink here opens a sink on destFile; the body is streamed straight to disk,
            // overwriting any existing file.
            sink = Okio.buffer(Okio.sink(destFile));
            long totalBytesWritten = sink.writeAll(response.body()
                    .source());
            // The sink is closed and nulled before onComplete, so the listener sees a finished
            // file and the finally block doesn't close it twice.
            sink.close();
            sink = null;
            if (progressListener != null) {
                progressListener.onComplete(url, totalBytesWritten);
            }
        } catch (IOException e) {
            // A failed write goes through handleError, which also deletes the partial file.
            handleError(url);
            e.printStackTrace();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File createDestinationFile(String url) {
        // The name comes from URLUtil.guessFileName, typically the last path segment, so
        // ".../audio/stop1.mp3" becomes "stop1.mp3". It is null for URLs URLUtil rejects.
        String fileName = getFileNameFromURL(url);
        return new File(destinationDirectory, fileName);
    }

    private String getFileNameFromURL(String url) {
        return URLUtil.isValidUrl(url) ? URLUtil.guessFileName(url, null, null) : null;
    }

    private void handleError(String url) {
        // The error is reported before cancel deletes the file, and it is suppressed while a
        // cancel-all is under way.
        if (progressListener != null && !forcedCancel) {
            progressListener.onError(url);
        }
        try {
            cancel(url);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    private class DownloadResponseCallback implements Callback {
        private String url;

        public DownloadResponseCallback(String url) {
            this.url = url;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // OkHttp fails a cancelled call with the message "Canceled". Such failures are skipped
            // so a deliberate cancel doesn't also raise an error.
            if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                handleError(url);
                e.printStackTrace();
            }
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // Non-2xx responses are treated as failures, and no file is written for them.
            if (response.isSuccessful()) {
                File destFile = createDestinationFile(url);
                writeToDestination(url, destFile, response);
            } else {
                MediaFileDownloader.this.handleError(url);
            }
        }
    }

    private class ProgressResponseBody extends ResponseBody {

        private final String url;

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(String url, ResponseBody responseBody,
                                         ProgressListener progressListener) {
            this.url = url;
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() throws IOException {
            // The counting wrapper is built once and cached, so every read goes through it and
            // shares one running total.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {

            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);

                    // A return of -1 marks the end of the stream and isn't added. For example,
                    // reads of 8192, 8192, 1000 and -1 give 17384, with done true on the last
                    // call.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        boolean done = false;
                        done = bytesRead == -1;
                        progressListener.onUpdate(url, totalBytesRead,
                                responseBody.contentLength(), done);

                        // Completion is reported once the file has been written and closed.
                    }
                    return bytesRead;
                }
            };
        }
    }
}
