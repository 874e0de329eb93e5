/*
 * Streams one sized download to disk as a Flowable source. It makes sure the output file and its
 * parent directory exist, runs the GET call synchronously, then copies the body in 4096-byte
 * steps. Each step but the last reports progress to the task's group and emits a ChunkProgress;
 * the final step emits its chunk, runs the after-download hooks and completes. A cancel from the
 * subscriber or the task stops the copy and hands the task to its group for cleanup, and failures
 * reach the subscriber as DownloadFailedException.
 */
package com.sydato.rxdownloader;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadWriter implements io.reactivex.disposables.Disposable, FlowableOnSubscribe<ChunkProgress> {

    private SizedDownload task;
    private Call call;
    private BufferedSink sink;
    private BufferedSource source;
    private boolean disposed = false;

    public DownloadWriter(SizedDownload task, Call call, Map<DownloadTask, Long> sizes) {
        this.task = task;
        this.call = call;
    }

    @Override
    public void subscribe(FlowableEmitter<ChunkProgress> emitter) throws Exception {
        if (!emitter.isCancelled()) {
            if (!task.getTask().getOutFile().exists()) {
                if (!task.getTask().getOutFile().getParentFile().exists()) {
                    if (!task.getTask().getOutFile().getParentFile().mkdirs()) {
                        if (!emitter.isCancelled()) {
                            emitter.serialize().onError(
                                    new RxDownloader.DownloadFailedException(
                                            new IOException(
                                                    "Failed to create parent directory for download!" 
                                            )
                                    )
                            );
                        }
                        return;
                    }
                }
                // createNewFile only runs when the file was absent, so a false result means
                // creation failed rather than an existing file.
                if (!task.getTask().getOutFile().createNewFile()) {
                    if (!emitter.isCancelled()) {
                        emitter.serialize().onError(
                                new RxDownloader.DownloadFailedException(
                                        new IOException(
                                                "Failed to create outfile for download!"
                                        )
                                )
                        );
                    }
                    return;
                }
            }

            try {
                Response response = call.execute();
                // For a non-2xx status the response is closed before throwing, and the catch below
                // wraps the IOException.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Download request failed with status " + response.code());
                }
                long downloaded = 0;
                long chunkSize = 0;
                sink = Okio.buffer(
                        Okio.sink(
                                task.getTask().getOutFile()
                        )
                );
                source = Okio.buffer(
                        response.body().source()
                );

                boolean finished = false;
                // Example with size 10000: steps copy 4096, 4096 and 1808 bytes; the first two are
                // reported inside the loop, and the 1808 bytes are emitted after it as the last
                // chunk.
                while (!source.exhausted()) {
                    // Checked before every step, so a cancel from either side stops the copy
                    // within one 4096-byte write.
                    if (
                            emitter.isCancelled()
                                    || task.getTask().isCancelled()
                            ) {

                        source.close();
                        sink.close();
                        // The group deletes the partial file and may run its own cleanUp once
                        // every task is cleaned.
                        task.getTask().parentGroup.onItemCleanUp(
                                task.getTask()
                        );
                        if (!emitter.isCancelled()) {
                            emitter.serialize().onError(new RxDownloader.DownloadCancelledException());
                        }
                        finished = true;
                        break;
                    }

                    // Never asks for more than the HEAD-reported size: the remainder step sets
                    // downloaded exactly to the size, which ends the progress reporting below.
                    if ((task.getSize() - downloaded) >= 4096) {
                        sink.write(source, 4096L);
                        chunkSize = 4096;
                        downloaded += 4096;
                    } else {
                        sink.write(source, task.getSize() - downloaded);
                        chunkSize = task.getSize() - downloaded;
                        downloaded = task.getSize();
                    }

                    if (downloaded < task.getSize()) {
                        task.getTask().parentGroup.onItemProgressChanged(task.getTask(), task.getSize(), downloaded, chunkSize);
                        emitChunk(emitter, chunkSize, false);
                    }

                }

                if (!finished) {
                    source.close();
                    sink.flush();
                    sink.close();
                    // chunkSize still holds the last step's byte count; if the body was empty it
                    // stays 0.
                    emitChunk(emitter, chunkSize, true);
                }
            } catch (Exception e) {
                if (!emitter.isCancelled()) {
                    emitter.serialize().onError(
                            new RxDownloader.DownloadFailedException(e)
                    );
                }
            }
        }
    }

    /**
     * Emits one ChunkProgress; when lastChunk is set and the subscriber is still there, it runs
     * the task's and group's after-download hooks before completing, so a hook's IOException
     * reaches the catch in subscribe.
     */
    public void emitChunk(final FlowableEmitter<ChunkProgress> emitter, long chunkSize,
                          boolean lastChunk) throws IOException {

        if (!emitter.isCancelled()) {
            emitter.serialize().onNext(
                    new ChunkProgress(
                            task.getTask(),
                            chunkSize
                    )
            );
        }

        if (lastChunk) {
            if (!emitter.isCancelled()) {
                task.getTask().parentGroup.onItemAfterDownload(
                        task.getTask()
                );
                emitter.serialize().onComplete();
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
