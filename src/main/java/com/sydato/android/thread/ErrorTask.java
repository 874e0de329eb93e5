/*
 * Adds an error callback to the task and action pair of Task.
 */
package com.sydato.android.thread;

/**
 * A Task that is also told, on the main thread, when task() threw.
 */
public interface ErrorTask<OBJECT, DATA> extends Task<OBJECT, DATA> {

    void error(Exception exception);
}
