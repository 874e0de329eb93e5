/*
 * Carries a show flag; unlike Event subclasses it has no post methods of its own.
 */
package com.sydato.android.messaging.event;

/*
 * Shows/hides the alphabet indexer
 */
public class AlphabetIndexerVisibilityEvent {
    private boolean mShow;

    public AlphabetIndexerVisibilityEvent(boolean show) {
        mShow = show;
    }

    public boolean getShouldShow() {
        return mShow;
    }
}
