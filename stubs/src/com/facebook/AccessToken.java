// Stand-in for the Facebook SDK 3.x AccessToken (the SDK cannot sign in here; see Session).
package com.facebook;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class AccessToken {

    private final String token;
    private final Date expires;
    private final List<String> permissions;

    AccessToken(String token, Date expires, List<String> permissions) {
        this.token = token;
        this.expires = expires != null ? expires : new Date(Long.MAX_VALUE);
        this.permissions = permissions != null ? permissions : Collections.<String>emptyList();
    }

    /** A token kept by the app; without an expiry it never expires. */
    public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
            Date lastRefreshTime, AccessTokenSource accessTokenSource, List<String> permissions) {
        // lastRefreshTime and accessTokenSource are dropped here, while the SDK keeps both on the
        // token.
        return new AccessToken(accessToken, expirationTime, permissions);
    }

    public String getToken() { return token; }
    public Date getExpires() { return expires; }
    public List<String> getPermissions() { return permissions; }
}
