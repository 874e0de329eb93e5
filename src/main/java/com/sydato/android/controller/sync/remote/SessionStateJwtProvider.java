/*
 * Returns the session state's data as the JWT, reading it afresh on each call so a changed session
 * token is used by the next request.
 */
package com.sydato.android.controller.sync.remote;

import com.sydato.android.persistence.SessionState;

public class SessionStateJwtProvider implements JwtProvider {

    private final SessionState sessionState;

    @Override
    public String getJwt() {
        return sessionState.getData();
    }

    public SessionStateJwtProvider(SessionState sessionState) {
        this.sessionState = sessionState;
    }
}
