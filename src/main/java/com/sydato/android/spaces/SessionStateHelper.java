/*
 * Reports whether a user is logged in; GuidebookSessionStateHelper answers it from SessionState.
 */
package com.sydato.android.spaces;

public interface SessionStateHelper {
    boolean isUserLoggedIn();
}
