package com.bravivex.cloud.services.session;

import com.bravivex.cloud.services.account.Account;

import java.util.Date;
import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * Immutable value view of a log-in session of an account, identified by its token.
 */
@Getter
@Builder
public class Session {

    /**
     * Id of the stored session, as used by touch, get and renew.
     */
    private final UUID id;

    private final String token;

    private final Account account;

    private final Date lastActivityAt;

    private final Date expiresAt;

    /**
     * The id of the account's user, who acts in this session.
     */
    public UUID getUserId() {
        // Throws NullPointerException when the session was built without an account.
        return account.getUser().getId();
    }
}
