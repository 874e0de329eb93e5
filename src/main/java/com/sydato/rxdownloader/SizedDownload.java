/*
 * Pairs a task with its HEAD-reported byte size, which bounds how much the writer copies.
 */
package com.sydato.rxdownloader;

public class SizedDownload {

    private final DownloadTask task;
    private final long size;

    SizedDownload(DownloadTask task, long size) {
        this.task = task;
        this.size = size;
    }

    public DownloadTask getTask() {
        return task;
    }

    public long getSize() {
        return size;
    }
}
