/*
 * Gives Spring Data auditing the current user by following the security context's authentication
 * to its session and then to the session's user id, returning null when any link is missing.
 */
package com.bravivex.cloud.database;

import com.bravivex.cloud.database.entities.UserData;
import com.bravivex.cloud.services.session.Session;
import com.bravivex.cloud.web.SessionAuthentication;

import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.data.domain.AuditorAware;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class SessionAuditorAware implements AuditorAware<UserData> {

    @PersistenceContext
    private EntityManager mEntityManager;

    @Override
    public UserData getCurrentAuditor() {

        final Authentication auth = SecurityContextHolder.getContext().getAuthentication();

        // A null authentication or any other authentication type means there is no auditor.
        if (!(auth instanceof SessionAuthentication)) {
            return null;
        }

        final Session sess = ((SessionAuthentication) auth).getSession();

        if (sess == null) {
            return null;
        }

        final UUID userId = sess.getUserId();

        if (userId == null) {
            return null;
        }

        // getReference builds a lazy proxy without selecting the user row, which is enough to fill
        // the audit foreign key.
        return mEntityManager.getReference(UserData.class, sess.getUserId());

    }

}
