/*
 * Fetches every task's size one after another by executing its HEAD call and parsing the
 * Content-Length header, then emits all sized downloads as one list and completes. Tasks and calls
 * are paired by index. Each size goes to the task's group hooks and into the shared map that
 * RxDownloader sums for the progress total.
 */
package com.sydato.rxdownloader;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SizeFetcher implements io.reactivex.disposables.Disposable, FlowableOnSubscribe<List<SizedDownload>> {

    private boolean disposed = false;
    private List<DownloadTask> tasks;
    private List<Call> calls;
    private Map<DownloadTask, Long> sizes;

    public SizeFetcher(List<DownloadTask> tasks, List<Call> calls, Map<DownloadTask, Long> sizes) {
        this.tasks = tasks;
        this.calls = calls;
        this.sizes = sizes;
    }

    @Override
    public void subscribe(FlowableEmitter<List<SizedDownload>> emitter) throws Exception {
        List<SizedDownload> result = new ArrayList<>();
        try {
            for (int i = 0; i < tasks.size(); i++) {
                // A cancelled subscriber stops the loop, and no list is emitted.
                if (emitter.isCancelled()) {
                    emitter.serialize().onComplete();
                    break;
                }
                // A missing header makes parseLong receive null and throw NumberFormatException,
                // which the catch turns into DownloadFailedException.
                long size = Long.parseLong(
                        calls.get(i).execute().headers().get("content-length")
                );
                // Example: lengths 3000 and 7000 make the group's onSizeReceived fire once, with
                // 10000, after the second task.
                tasks.get(i).parentGroup.onItemSizeReceived(tasks.get(i), size);
                sizes.put(tasks.get(i), size);
                result.add(
                        new SizedDownload(
                                tasks.get(i),
                                size
                        )
                );
            }
            if (!emitter.isCancelled()) {
                emitter.serialize().onNext(result);
                emitter.serialize().onComplete();
            } else {
                emitter.serialize().onComplete();
            }
        } catch (Exception e) {
            if (!emitter.isCancelled()) {
                emitter.serialize().onError(new RxDownloader.DownloadFailedException(e));
            }
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
