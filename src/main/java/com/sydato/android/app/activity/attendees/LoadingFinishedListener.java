/*
 * Callback that receives the loaded users once loading has finished.
 */
package com.sydato.android.app.activity.attendees;

import com.sydato.android.rest.model.User;

import java.util.List;

public interface LoadingFinishedListener<T extends User> {
    void onFinished(List<T> users);
}
