// Stand-in for the Facebook SDK 3.x FacebookAuthorizationException (the SDK cannot sign in here; see Session).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
