// Stand-in for the Facebook SDK 3.x AccessTokenSource (the SDK cannot sign in here; see Session).
package com.facebook;

/**
 * The SDK has more sources than these two.
 */
public enum AccessTokenSource {
    WEB_VIEW,
    TEST_USER
}
