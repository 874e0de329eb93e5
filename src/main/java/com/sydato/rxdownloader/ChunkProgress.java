/*
 * Records how many bytes one write step of a download task added, for the progress totals.
 */
package com.sydato.rxdownloader;

public class ChunkProgress {

    private DownloadTask task;
    private long bytes;

    ChunkProgress(DownloadTask task, long bytes) {
        this.task = task;
        this.bytes = bytes;
    }

    public long getBytes() {
        return bytes;
    }
}
