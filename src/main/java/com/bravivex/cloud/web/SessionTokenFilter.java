package com.bravivex.cloud.web;

import com.bravivex.cloud.services.session.Session;
import com.bravivex.cloud.services.session.SessionService;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Authenticates a request by the session token in its "Authorization: Bearer" header. A request
 * without a valid token goes on unauthenticated; handlers that need a Session refuse it.
 */
public class SessionTokenFilter extends OncePerRequestFilter {

    /**
     * The trailing space is part of the match, so "Bearer" with no token does not match. The
     * scheme is matched case-sensitively.
     */
    private static final String BEARER = "Bearer ";

    private final SessionService mSessions;

    public SessionTokenFilter(SessionService sessions) {
        mSessions = sessions;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        final String header = request.getHeader("Authorization");
        if (header != null && header.startsWith(BEARER)) {
            // Whitespace around the token is trimmed. A null result means the token matched no
            // session.
            final Session session = mSessions.findSessionByToken(header.substring(BEARER.length()).trim());
            if (session != null) {
                // set first, so the activity update is audited as the session's user
                SecurityContextHolder.getContext().setAuthentication(new SessionAuthentication(session));
                mSessions.touchSession(session.getId());
            }
        }
        // The chain always goes on, with or without a session. Refusal is left to the handlers.
        chain.doFilter(request, response);
    }
}
