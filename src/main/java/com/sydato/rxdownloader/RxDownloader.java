/*
 * Holds a process-wide downloader configured with two schedulers, an OkHttp client and a
 * concurrency limit, and turns task groups into one Flowable of overall progress. A built pipeline
 * expands each group into its tasks, runs their before-download hooks and fetches every size with
 * HEAD requests. It then starts one GET writer per task and sums their chunk byte counts against
 * the total of all sizes. Progress is thinned to about one emission per percent, and an error or
 * cancellation cancels and cleans up every task of every group. getInstance returns null until
 * initialize has run.
 */
package com.sydato.rxdownloader;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.reactivestreams.Publisher;

public class RxDownloader {

    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;
    /**
     * Passed as maxConcurrency to the flatMap steps, so it limits how many size fetches, downloads
     * and progress mappings run at once.
     */
    private int bufferSize;
    /**
     * Each initialize call replaces the previous instance.
     */
    private static RxDownloader instance;
    private OkHttpClient httpClient;

    public static void initialize(Scheduler subscribeScheduler, Scheduler observeScheduler, int bufferSize) {
        initialize(subscribeScheduler, observeScheduler, new OkHttpClient.Builder().build(), bufferSize);
    }

    public static void initialize(Scheduler subscribeScheduler, Scheduler observeScheduler,
                                  OkHttpClient client, int bufferSize) {

        instance = new RxDownloader(
                subscribeScheduler, observeScheduler, client, bufferSize
        );
    }

    public static RxDownloader getInstance() {
        return instance;
    }

    public Builder builder() {
        return new Builder(this);
    }

    private RxDownloader(Scheduler subscribeScheduler, Scheduler observeScheduler,
                         OkHttpClient httpClient, int bufferSize) {

        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.bufferSize = bufferSize;
        this.httpClient = httpClient;
    }

    private Flowable<Progress> download(final List<TaskGroup> groups) {
        // Filled by SizeFetcher with each task's HEAD-reported length; the progress step sums it
        // for the total.
        final Map<DownloadTask, Long> sizes = new HashMap<>();
        final Map<DownloadTask, Long> writeSizes = new HashMap<>();

        return Flowable
                .just(groups)
                .flatMap(new Function<List<TaskGroup>, Publisher<List<DownloadTask>>>() {
                    @Override
                    public Publisher<List<DownloadTask>> apply(List<TaskGroup> groups) throws Exception {
                        List<DownloadTask> allTasks = new ArrayList<>();

                        // Groups are expanded in order; the first group whose getTasks throws
                        // IOException ends the stream with DownloadFailedException.
                        for (TaskGroup group : groups) {
                            List<DownloadTask> groupTasks = new ArrayList<>();
                            try {
                                groupTasks.addAll(group.getTasks());
                            } catch (IOException e) {
                                return Flowable.error(
                                        new DownloadFailedException(e)
                                );
                            }
                            // Registers the resolved list with the group before any hook runs,
                            // since the group's counters compare against its size and its cleanup
                            // map is keyed by these tasks.
                            group.setTasksInternal(groupTasks);
                            for (DownloadTask task : groupTasks) {
                                // Every later callback reaches the group through this
                                // back-reference.
                                task.setParentGroup(group);
                            }
                            allTasks.addAll(groupTasks);
                        }
                        return Flowable.just(
                                allTasks
                        );
                    }
                })
                .doOnNext(new Consumer<List<DownloadTask>>() {
                    @Override
                    public void accept(List<DownloadTask> tasks) throws Exception {
                        // Runs before any network call; an IOException from a hook fails the
                        // stream.
                        notifyBeforeDownload(tasks);
                    }
                })
                .flatMap(new Function<List<DownloadTask>, Publisher<List<SizedDownload>>>() {
                    @Override
                    public Publisher<List<SizedDownload>> apply(List<DownloadTask> tasks) throws Exception {
                        // All HEAD requests finish before this emits, so the size total is
                        // complete before the first download starts.
                        return fetchSizes(
                                tasks, sizes
                        );
                    }
        }, getBufferSize())
                .flatMapIterable(new Function<List<SizedDownload>, Iterable<SizedDownload>>() {
                    @Override
                    public Iterable<SizedDownload> apply(List<SizedDownload> tasks) throws Exception {
                        return tasks;
                    }
                })
                .flatMap(new Function<SizedDownload, Publisher<ChunkProgress>>() {
                    @Override
                    public Publisher<ChunkProgress> apply(SizedDownload task) throws Exception {
                        // One GET writer per task; with the flatMap limit, at most bufferSize
                        // files are written at once.
                        return RxDownloader.this.downloadFile(
                                task, writeSizes
                        );
                    }
                }, getBufferSize())
                .observeOn(getSubscribeScheduler())
                .flatMap(new Function<ChunkProgress, Publisher<Progress>>() {

                    // Running sum of chunk bytes over all tasks of this pipeline.
                    private long downloadedBytes = 0;

                    @Override
                    public Publisher<Progress> apply(ChunkProgress chunk) throws Exception {
                        downloadedBytes += chunk.getBytes();
                        // Recomputed per chunk from the shared size map; e.g. sizes 3000 and 7000
                        // with 2048 bytes done give Progress(10000, 2048).
                        long sizeTotal = sumSizes(sizes.values());
                        return Flowable.just(
                                new Progress(sizeTotal, downloadedBytes)
                        );
                    }
                }, getBufferSize())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Every task is flagged cancelled, so running writers stop at their next
                        // step, and each group cleans up its files.
                        cancelGroups(groups);
                    }
                })
                .doOnCancel(new Action() {

                    @Override
                    public void run() throws Exception {
                        cancelGroups(groups);
                    }
                })
                .filter(new Predicate<Progress>() {

                    // Starts one percent below zero so that a first progress at fraction 0 or
                    // above passes.
                    private float lastFraction = -0.01F;

                    /** Emit every 1% progressed **/

                    @Override
                    public boolean test(Progress progress) throws Exception {
                        // Example: after 0.30 passed, 0.305 is dropped and 0.312 passes; a
                        // fraction of exactly 1 always passes, so completion is not lost.
                        if (
                                progress.getFraction() - lastFraction >= 0.01f
                                        || progress.getFraction() == 1.0f
                                ) {
                            lastFraction = progress.getFraction();
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .observeOn(getObserveScheduler())
                .subscribeOn(getSubscribeScheduler());
    }

    /**
     * Also reached for tasks a writer already cleaned; the group's cleanup map skips those, so
     * each task's cleanUp runs at most once.
     */
    private void cancelGroups(List<TaskGroup> groups) {
        for (TaskGroup group : groups) {
            for (DownloadTask task : group.getTasksInternal()) {
                task.cancel();
                task.parentGroup.onItemCleanUp(task);
            }
        }
    }

    private long sumSizes(Collection<Long> sizes) {
        long total = 0;
        for (long size : sizes) {
            total += size;
        }
        return total;
    }

    private void notifyBeforeDownload(List<DownloadTask> tasks) throws IOException {
        for (DownloadTask task : tasks) {
            try {
                task.parentGroup.onItemBeforeDownload(task);
            } catch (IOException e) {
                throw new DownloadFailedException(e);
            }
        }
    }

    private Flowable<List<SizedDownload>> fetchSizes(
            List<DownloadTask> tasks, Map<DownloadTask, Long> sizes) {

        // One HEAD call per task at the same index, which SizeFetcher relies on to pair calls with
        // tasks.
        List<Call> calls = new ArrayList<>();
        for (DownloadTask task : tasks) {
            calls.add(
                    newCall(task.getUrl(), task.getHeaders())
            );
        }

        // LATEST backpressure is enough because the source emits a single list.
        return Flowable.create(
                new SizeFetcher(tasks, calls, sizes), BackpressureStrategy.LATEST
        );
    }

    /**
     * HEAD request carrying the task's headers, used only to read Content-Length.
     */
    private Call newCall(String url, Map<String, String> headers) {
        Request request = new Request.Builder()
                .head()
                .headers(toHeaders(headers))
                .url(url)
                .build();

        return this.httpClient.newCall(request);
    }

    /**
     * GET request for the body, with the same headers as the HEAD request.
     */
    private Call newCall(SizedDownload sized) {
        Request request = new Request.Builder()
                .get()
                .headers(toHeaders(sized.getTask().getHeaders()))
                .url(sized.getTask().getUrl())
                .build();

        return this.httpClient.newCall(request);
    }

    private Flowable<ChunkProgress> downloadFile(SizedDownload sized, Map<DownloadTask, Long> writeSizes) {
        // BUFFER keeps every chunk the writer emits even if downstream is slower.
        return Flowable.create(
                new DownloadWriter(sized, newCall(sized), writeSizes), BackpressureStrategy.BUFFER
        );
    }

    private Scheduler getSubscribeScheduler() {
        return subscribeScheduler;
    }

    private Scheduler getObserveScheduler() {
        return observeScheduler;
    }

    private int getBufferSize() {
        return bufferSize;
    }

    private Headers toHeaders(Map<String, String> headers) {
        Headers.Builder builder = new Headers.Builder();
        for (String key : headers.keySet()) {
            builder.add(key, headers.get(key));
        }
        return builder.build();
    }

    /**
     * Collects groups in insertion order; addTask and addTasks make a new FixedTaskGroup on each
     * call, so tasks added by separate calls form separate groups.
     */
    public class Builder {

        private RxDownloader owner;
        private List<TaskGroup> groups = new ArrayList<>();

        Builder(RxDownloader owner) {
            this.owner = owner;
        }

        public Builder addTask(DownloadTask task) {
            this.groups.add(
                    new FixedTaskGroup(
                            task
                    )
            );
            return this;
        }

        public Builder addTasks(List<DownloadTask> tasks) {
            this.groups.add(
                    new FixedTaskGroup(
                            tasks
                    )
            );
            return this;
        }

        public Builder addGroup(TaskGroup group) {
            this.groups.add(group);
            return this;
        }

        /**
         * Each call builds a new pipeline over the same group list; nothing runs until it is
         * subscribed.
         */
        public Flowable<Progress> build() {
            return owner.download(groups);
        }
    }

    public static class DownloadFailedException extends RuntimeException {
        public DownloadFailedException() {
            super("Download failed!");
        }

        public DownloadFailedException(Exception e) {
            super("Download failed!", e);
        }
    }

    public static class DownloadCancelledException extends RuntimeException {}
}
