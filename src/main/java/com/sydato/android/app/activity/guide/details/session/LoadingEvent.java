/*
 * Immutable event holding one flag fixed at construction; receivers read it through isLoading to
 * start or stop holding back navigation.
 */
package com.sydato.android.app.activity.guide.details.session;

/**
 * Tells the guide screens that a registration request started (true) or ended (false); back
 * navigation is held while one runs.
 */
public class LoadingEvent {

    private final boolean loading;

    public LoadingEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
