package com.bravivex.cloud.database.repos;

import com.bravivex.cloud.database.entities.SessionData;

import java.util.Date;
import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

/**
 * Repository for log-in sessions; a session is found by its token.
 */
public interface SessionRepo extends CrudRepository<SessionData, UUID> {
    /**
     * Null when no session has this token, expired ones included.
     */
    SessionData findOneByToken(String token);

    /**
     * Only sessions with expiresAt strictly after now are returned.
     */
    Iterable<SessionData> findByAccountIdAndExpiresAtAfter(UUID accountId, Date now);
}
