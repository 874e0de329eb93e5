/*
 * Sends registration and waitlist requests for one session through RegistrationApi and maps each
 * server reply onto a Listener callback. The constructor hands the instance to the listener at
 * once through onAttachedToInteractor, so the listener can call register or waitlist back from its
 * dialogs. Both requests send a RegistrationBody to registerForSession and differ only in the
 * waitlist flag. Each is enqueued with its own callback, so a reply is read according to the
 * request that produced it. Each request first calls onRegistering, and the callbacks then
 * translate the reply.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.app.activity.guide.details.session.ConflictingSessionResponse;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.app.activity.guide.details.session.RegistrationBody;
import com.sydato.android.app.activity.guide.details.session.RegistrationResponse;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.rest.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends registration and waitlist requests for a session and reports the outcome to its listener.
 */

public class LimitedRegistrationInteractor {

    private final Context context;

    private final Listener listener;

    private final GuideEvent event;

    private final String productIdentifier;

    /*
     * Registration API
     */
    private final RegistrationApi api;

    /*
     * JSON Web Token
     */
    private final String jwt;

    /**
     * Receives the outcomes of requests. onAttachedToInteractor arrives from the constructor,
     * before any request can be sent, and the rest arrive from the Retrofit callbacks.
     */
    public interface Listener {
        void onAttachedToInteractor(LimitedRegistrationInteractor interactor);

        void showConflictDialog(ConflictingSessionResponse conflict);

        void showWaitlistConflictDialog(ConflictingSessionResponse conflict);

        void showBummerDialog();

        void showWaitlistDialog();

        void onRegistrationSuccess(MyScheduleItem myScheduleItem);

        void onRegistrationSuccessWithConflictCleared(MyScheduleItem myScheduleItem, ConflictingSessionResponse conflictingSessionResponse);

        void onWaitlistSuccess(MyScheduleItem myScheduleItem);

        void onWaitlistSuccessWithConflictCleared(MyScheduleItem myScheduleItem, ConflictingSessionResponse conflictingSessionResponse);

        void onUnknownError();

        void onRegistering();

        void onRegistrationClosed();

        void onRegistrationNotOpenYet();
    }

    public LimitedRegistrationInteractor(Context context, RegistrationApi api, Listener listener, GuideEvent event, String productIdentifier, String jwt) {
        this.context = context;
        this.listener = listener;
        this.event = event;
        this.productIdentifier = productIdentifier;
        this.api = api;
        this.jwt = jwt;
        // Called last, after every field is assigned, so the listener may call register or
        // waitlist immediately.
        listener.onAttachedToInteractor(this);
    }

    /**
     * Passing true for replaceConflict asks the server to register even when another session
     * clashes. The listener does this after the user accepts the conflict dialog.
     */
    public void register(boolean replaceConflict) {
        listener.onRegistering();
        // The body carries the product identifier, the session id, the replace flag, a waitlist
        // flag of false and the current time in epoch milliseconds. The JWT is passed separately
        // to the API call.
        api.registerForSession(new RegistrationBody(productIdentifier, event.getId(), replaceConflict, false, getCurrentTime()), jwt)
                .enqueue(registrationResponseCallback);
    }

    public void waitlist(boolean replaceConflict) {
        listener.onRegistering();
        // Same body as register except that the waitlist flag is true, and the reply goes to the
        // waitlist callback.
        api.registerForSession(new RegistrationBody(productIdentifier, event.getId(), replaceConflict, true, getCurrentTime()), jwt)
                .enqueue(waitlistResponseCallback);
    }

    public void registerOrWaitlist() {
        // Goes straight to the waitlist only when the session is full and has a waitlist. For
        // example, capacity 20 with 20 registered and a waitlist sends waitlist(false), while 19
        // registered, or no waitlist, sends register(false).
        if (event.getMaxCapacity().equals(event.getRegisteredAttendees()) && event.getWaitlist()) {
            this.waitlist(false);
        } else {
            this.register(false);
        }
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The private on... methods each forward one outcome to the listener unchanged. The callbacks
     * call these methods rather than the listener directly.
     */
    private void onConflict(ConflictingSessionResponse conflict) {
        listener.showConflictDialog(conflict);
    }

    private void onWaitlistConflict(ConflictingSessionResponse conflict) {
        listener.showWaitlistConflictDialog(conflict);
    }

    private void onBummer() {
        listener.showBummerDialog();
    }

    private void onAddedToWaitlist(MyScheduleItem myScheduleItem) {
        listener.onWaitlistSuccess(myScheduleItem);
    }

    private void onAddedToWaitlistWithConflictCleared(MyScheduleItem myScheduleItem, ConflictingSessionResponse conflictingSessionResponse) {
        listener.onWaitlistSuccessWithConflictCleared(myScheduleItem, conflictingSessionResponse);
    }

    private void onRegistrationSuccess(MyScheduleItem myScheduleItem) {
        listener.onRegistrationSuccess(myScheduleItem);
    }

    private void onRegistrationSuccessWithConflictCleared(MyScheduleItem myScheduleItem, ConflictingSessionResponse conflictingSessionResponse) {
        listener.onRegistrationSuccessWithConflictCleared(myScheduleItem, conflictingSessionResponse);
    }

    private void onWaitlistAvailable() {
        listener.showWaitlistDialog();
    }

    private void onUnknownError() {
        listener.onUnknownError();
    }

    private void onRegistrationClosed() {
        listener.onRegistrationClosed();
    }

    private void onRegistrationNotOpenYet() {
        listener.onRegistrationNotOpenYet();
    }


    private final Callback<RegistrationResponse> registrationResponseCallback = new Callback<RegistrationResponse>() {
        @Override
        public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
            // A non-null body comes from a successful HTTP reply. Error replies leave body() null
            // and are read from errorBody() below.
            if (response.body() != null) {
                // Only registered and already-registered count as success. A conflicting session
                // in the reply means the server replaced it, so the listener is told to remove it
                // locally.
                if (response.isSuccessful() &&
                        (response.body().getStatus() == RegistrationResponse.STATUS_REGISTERED
                                || response.body().getStatus() == RegistrationResponse.STATUS_ALREADY_REGISTERED)) {
                    if (response.body().getConflictingSession() == null) {
                        onRegistrationSuccess(response.body().getMyScheduleItem());
                    } else {
                        onRegistrationSuccessWithConflictCleared(response.body().getMyScheduleItem(), response.body().getConflictingSession());
                    }
                }
            } else {
                // HTTP 409 Conflict carries the failure reason in the error body
                if (response.code() == 409) {
                    // Parses the 409 error body with the shared Gson. A body that parses to null
                    // is reported as an unknown error.
                    RegistrationResponse errorResponse = RetrofitProvider.getGson().fromJson(response.errorBody().charStream(), RegistrationResponse.class);
                    if (errorResponse != null) {
                        if (errorResponse.getStatus() == RegistrationResponse.STATUS_CONFLICT && errorResponse.getConflictingSession() != null) {
                            onConflict(errorResponse.getConflictingSession());
                        } else if (errorResponse.getStatus() == RegistrationResponse.STATUS_FULL) {
                            // A full session offers the waitlist when this event keeps one.
                            // Otherwise the user only gets the session-full message.
                            if (event.getWaitlist()) onWaitlistAvailable();
                            else onBummer();
                        } else if (errorResponse.getStatus() == RegistrationResponse.STATUS_REG_ENDED) {
                            onRegistrationClosed();
                        } else if (errorResponse.getStatus() == RegistrationResponse.STATUS_REG_NOT_STARTED) {
                            onRegistrationNotOpenYet();
                        } else if (errorResponse.getStatus() == RegistrationResponse.STATUS_UNKNOWN) {
                            // STATUS_UNKNOWN and any unlisted status are both reported as an
                            // unknown error.
                            onUnknownError();
                        } else {
                            onUnknownError();
                        }
                    } else {
                        onUnknownError();
                    }
                } else {
                    // Any error code other than 409 carries no reason this code reads, so it
                    // becomes an unknown error.
                    onUnknownError();
                }
            }
        }

        @Override
        public void onFailure(Call<RegistrationResponse> call, Throwable t) {
            // Reached when no HTTP reply arrived, for example on a network failure. The trace is
            // printed and the user sees the unknown-error dialog.
            t.printStackTrace();
            onUnknownError();
        }
    };

    private final Callback<RegistrationResponse> waitlistResponseCallback = new Callback<RegistrationResponse>() {
        @Override
        public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
            // Read the same way as registration replies, except that a successful reply can report
            // either waitlisted or registered.
            if (response.body() != null) {
                if (response.isSuccessful()) {

                    if (response.body().getStatus() == RegistrationResponse.STATUS_WAITLISTED
                            || response.body().getStatus() == RegistrationResponse.STATUS_ALREADY_WAITLISTED) {
                        if (response.body().getConflictingSession() == null) {
                            onAddedToWaitlist(response.body().getMyScheduleItem());
                        } else {
                            onAddedToWaitlistWithConflictCleared(response.body().getMyScheduleItem(), response.body().getConflictingSession());
                        }

                    } else if (response.body().getStatus() == RegistrationResponse.STATUS_REGISTERED
                            || response.body().getStatus() == RegistrationResponse.STATUS_ALREADY_REGISTERED) {
                        // A waitlist request can come back registered. It is then reported exactly
                        // like a registration success, including a cleared conflict.
                        if (response.body().getConflictingSession() == null) {
                            onRegistrationSuccess(response.body().getMyScheduleItem());
                        } else {
                            onRegistrationSuccessWithConflictCleared(response.body().getMyScheduleItem(), response.body().getConflictingSession());
                        }
                    }
                }

            } else {
                // HTTP 409 Conflict carries the failure reason in the error body
                if (response.code() == 409) {
                    RegistrationResponse errorResponse = RetrofitProvider.getGson().fromJson(response.errorBody().charStream(), RegistrationResponse.class);
                    if (errorResponse != null) {
                        // A conflict here leads to the waitlist conflict dialog, whose retry is
                        // another waitlist request. There is no STATUS_FULL branch, so a full
                        // status falls to the unknown-error report.
                        if (errorResponse.getStatus() == RegistrationResponse.STATUS_CONFLICT && errorResponse.getConflictingSession() != null) {
                            onWaitlistConflict(errorResponse.getConflictingSession());
                        } else if (errorResponse.getStatus() == RegistrationResponse.STATUS_REG_ENDED) {
                            onRegistrationClosed();
                        } else if (errorResponse.getStatus() == RegistrationResponse.STATUS_REG_NOT_STARTED) {
                            onRegistrationNotOpenYet();
                        } else if (errorResponse.getStatus() == RegistrationResponse.STATUS_UNKNOWN) {
                            onUnknownError();
                        } else {
                            onUnknownError();
                        }
                    } else {
                        onUnknownError();
                    }
                } else {
                    onUnknownError();
                }
            }
        }

        @Override
        public void onFailure(Call<RegistrationResponse> call, Throwable t) {
            t.printStackTrace();
            // Same handling as a failed registration request.
            onUnknownError();
        }
    };

}
