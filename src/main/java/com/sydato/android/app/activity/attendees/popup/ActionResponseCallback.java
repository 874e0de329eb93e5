/*
 * Implemented by callers of attendee actions. CheckInAction calls onError() for a null error and
 * onError(ErrorResponse) otherwise.
 */
package com.sydato.android.app.activity.attendees.popup;

import com.sydato.android.model.ErrorResponse;

/**
 * Result of an attendee action (check-in, connect...). onError() reports a failure that came back
 * without an error body; onError(ErrorResponse) one that the server explained.
 */
public interface ActionResponseCallback {

    void onSuccess();

    void onError();

    void onError(ErrorResponse errorResponse);
}
