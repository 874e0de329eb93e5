/*
 * Lists the actions offered on a connection row, each tied to a string resource for its label,
 * with a Listener callback that receives the chosen action.
 */
package com.sydato.android.model;

import com.sydato.android.R;

public enum Action {
    ACCEPT(R.string.ACCEPT_CONNECTION_REQUEST),
    REJECT(R.string.DELETE_CONNECTION_REQUEST),
    CANCEL(R.string.CANCEL_CONNECTION),
    CONNECT(R.string.CONNECT),
    MESSAGE(R.string.MESSAGE);

    public interface Listener {
        public void onAction(Action action);
    }

    private final int nameResource;

    public int getName() {
        return nameResource;
    }

    private Action(int nameResource) {
        this.nameResource = nameResource;
    }
}
