// Stand-in for the Facebook SDK 3.x SessionState (the SDK cannot sign in here; see Session).
package com.facebook;

public enum SessionState {
    CREATED,
    OPENED,
    OPENED_TOKEN_UPDATED,
    /**
     * The SDK also has OPENING, CREATED_TOKEN_LOADED and CLOSED_LOGIN_FAILED.
     */
    CLOSED
}
