// Stand-in for the Facebook SDK 3.x Response of a Graph request (see Request).
package com.facebook;

public class Response {

    /**
     * The SDK's getError gives a FacebookRequestError instead.
     */
    private final FacebookException error;

    Response(FacebookException error) {
        this.error = error;
    }

    /** Null when the request succeeded. */
    public FacebookException getError() { return error; }
}
