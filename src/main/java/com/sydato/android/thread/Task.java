/*
 * DATA flows from the return value of task into the second argument of action.
 */
package com.sydato.android.thread;

/**
 * Work for Tasks.executeTask: task() runs off the main thread, action() then gets its result on the
 * main thread together with the object the task was started for.
 */
public interface Task<OBJECT, DATA> {

    DATA task();

    void action(OBJECT object, DATA data);
}
