package com.bravivex.cloud.services.session;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The e-mail and password matched; carries the new session.
 */
@Getter
@AllArgsConstructor
public class Authenticated implements Auth1Result {

    /**
     * Session just saved, expiring ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS after log-in.
     */
    private final Session session;
}
