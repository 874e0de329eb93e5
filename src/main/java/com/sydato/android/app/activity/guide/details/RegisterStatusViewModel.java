/*
 * Wraps one status code and answers four yes/no questions about it. Each code matches at most one
 * of them, and 3 or any unknown code answers false to all.
 */
package com.sydato.android.app.activity.guide.details;

/**
 * Reads a schedule item's registration status (EventRegistration): 1 registered, 2 on the
 * waitlist, -1 registering and -2 unregistering (a request to the server still to be answered),
 * 3 not registered.
 */
public class RegisterStatusViewModel {

    private final int status;

    public RegisterStatusViewModel(int status) {
        this.status = status;
    }

    public boolean isRegistered() {
        return status == 1;
    }

    public boolean isWaitlisted() {
        return status == 2;
    }

    public boolean isRegistering() {
        return status == -1;
    }

    public boolean isUnregistering() {
        return status == -2;
    }
}
