/*
 * One call schedules one run, with the delay in whole seconds.
 */
package com.sydato.android.network.requestqueue;

/**
 * Runs a runnable once after a delay in seconds.
 */
public interface Scheduler {

    void schedule(Runnable r, int delaySeconds);
}
