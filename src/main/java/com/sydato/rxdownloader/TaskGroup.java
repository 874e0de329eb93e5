/*
 * Bundles tasks and fans their per-task callbacks into once-per-group hooks that subclasses may
 * override. RxDownloader first hands it the resolved task list through setTasksInternal. The
 * counters for sizes and finished downloads are compared against that list's size, and the cleanup
 * map tracks which tasks were already cleaned.
 */
package com.sydato.rxdownloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TaskGroup {

    private List<DownloadTask> tasksInternal = new ArrayList<>();
    private Map<DownloadTask, Boolean> cleanUpMap = new HashMap<>();

    private boolean beforeDownloadOnce = false;
    private int sizeReceivedCount = 0;
    private int afterDownloadCount = 0;
    private long downloadSize = 0;
    private long downloadedAmount = 0;

    public abstract List<DownloadTask> getTasks() throws IOException;
    public void afterDownload() throws IOException {}
    public void cleanUp() {}
    public void onSizeReceived(long size) {}
    public void onProgressChanged(long size, long downloaded, long newBytes) {}
    public void beforeDownload() throws IOException {}

    /**
     * The group's beforeDownload runs once, ahead of the first task's own hook.
     */
    void onItemBeforeDownload(DownloadTask task) throws IOException {
        if (!beforeDownloadOnce) {
            beforeDownload();
            beforeDownloadOnce = true;
        }
        task.beforeDownload();
    }

    void onItemAfterDownload(DownloadTask task) throws IOException {
        task.afterDownload();
        afterDownloadCount++;
        // Fires the group hook when the count reaches the list size, e.g. after the third of three
        // tasks.
        if (afterDownloadCount == tasksInternal.size()) {
            afterDownload();
        }
    }

    void onItemCleanUp(DownloadTask task) {
        boolean allCleaned = true;
        // Repeated calls for a task already cleaned do nothing, so a writer's cancel path and
        // cancelGroups cannot delete a file twice.
        if (!cleanUpMap.get(task)) {
            cleanUpMap.put(task, true);
            task.cleanUp();
            for (DownloadTask key : cleanUpMap.keySet()) {
                boolean itemCleaned = cleanUpMap.get(key);
                allCleaned = itemCleaned ? allCleaned : false;
            }

            if (allCleaned) {
                cleanUp();
            }
        }
    }

    void onItemSizeReceived(DownloadTask task, long size) {
        task.onSizeReceived(size);
        sizeReceivedCount++;
        downloadSize += size;
        if (sizeReceivedCount == tasksInternal.size()) {
            onSizeReceived(downloadSize);
        }
    }

    void onItemProgressChanged(
            DownloadTask task, long totalSize, long downloaded, long newBytes) {
        task.onProgressChanged(totalSize, downloaded, newBytes);
        downloadedAmount += newBytes;
        // Passes group totals: e.g. sizes 3000 and 7000 and one 4096-byte step report (10000,
        // 4096, 4096).
        onProgressChanged(downloadSize, downloadedAmount, newBytes);
    }

    void setTasksInternal(List<DownloadTask> tasksInternal) {
        this.tasksInternal = tasksInternal;
        for (DownloadTask task : tasksInternal) {
            cleanUpMap.put(task, false);
        }
    }

    List<DownloadTask> getTasksInternal() {
        return tasksInternal;
    }
}
