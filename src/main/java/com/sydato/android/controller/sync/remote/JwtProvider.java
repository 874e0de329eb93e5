/*
 * Supplies the token string that the sync API wrappers pass to each call.
 */
package com.sydato.android.controller.sync.remote;

public interface JwtProvider {
    String getJwt();
}
