/*
 * TaskGroup whose task list is fixed at construction, either one task or the entries of a given
 * list, and returned unchanged by getTasks.
 */
package com.sydato.rxdownloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FixedTaskGroup extends TaskGroup {

    private List<DownloadTask> tasks = new ArrayList<>();

    FixedTaskGroup(DownloadTask task) {
        tasks.add(task);
    }

    FixedTaskGroup(List<DownloadTask> tasks) {
        this.tasks.addAll(tasks);
    }

    @Override
    public List<DownloadTask> getTasks() throws IOException {
        return tasks;
    }
}
