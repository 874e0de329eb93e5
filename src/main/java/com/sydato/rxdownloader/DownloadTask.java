/*
 * Describes one file to fetch: its URL, request headers and output file, plus overridable hooks
 * that a TaskGroup calls around the download. The cancel flag is polled by the writer's copy loop,
 * and cleanUp removes whatever partial file was written.
 */
package com.sydato.rxdownloader;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class DownloadTask {

    private String url;
    private final File outFile;
    private final Map<String, String> headers;

    /**
     * Set by RxDownloader before any hook runs; the writer and the size fetcher route every
     * callback through this group.
     */
    TaskGroup parentGroup;

    private boolean cancelled = false;
    private boolean cleanedUp = false;

    public DownloadTask(String url, File outFile, Map<String, String> headers) {
        this.url = url;
        this.outFile = outFile;
        this.headers = headers;
    }

    public DownloadTask(String url, File outFile) {
        this(url, outFile, Collections.<String, String>emptyMap());
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public File getOutFile() {
        return outFile;
    }

    public void afterDownload() throws IOException {}

    /**
     * A missing output file is a no-op; a file that exists but cannot be deleted raises
     * DeleteFailedException.
     */
    public void cleanUp() {
        cleanedUp = true;
        if (outFile.exists()) {
            if (!outFile.delete()) {
                throw new DeleteFailedException();
            }
        }
    }

    public void onSizeReceived(long size) {}

    public void onProgressChanged(long size, long downloaded, long newBytes) {}

    public void beforeDownload() throws IOException {}

    void setParentGroup(TaskGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
    }

    private static class DeleteFailedException extends RuntimeException {}
}
