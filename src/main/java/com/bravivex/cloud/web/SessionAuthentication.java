/*
 * Wraps a Session as a Spring Security authentication with no granted authorities, and marks it
 * authenticated on construction; the session is the principal and its token the credentials.
 */
package com.bravivex.cloud.web;

import com.bravivex.cloud.services.session.Session;

import java.util.Collections;

import org.springframework.security.authentication.AbstractAuthenticationToken;

/**
 * The security context's authentication for a request that carries a valid session token.
 */
public class SessionAuthentication extends AbstractAuthenticationToken {

    private final Session mSession;

    public SessionAuthentication(Session session) {
        // No authorities are given, so access rests on having a Session, not on roles.
        super(Collections.emptyList());
        mSession = session;
        setAuthenticated(true);
    }

    public Session getSession() {
        return mSession;
    }

    @Override
    public Object getCredentials() {
        return mSession.getToken();
    }

    @Override
    public Object getPrincipal() {
        return mSession;
    }
}
