/*
 * Checks an e-mail and password through AccountService and stores a SessionData with a generated
 * token and an expiry counted from the injected Clock. Later calls find sessions by token, by
 * account or by id, and fromData maps each SessionData into an immutable Session, mapping the
 * account along with it. Methods that take both an account id and a session id go through
 * fetchSessionData, so a session is reached only through its own account. Expiry is checked when
 * sessions are looked up by token or listed, but not by getSession.
 */
package com.bravivex.cloud.services.session;

import com.bravivex.cloud.database.entities.SessionData;
import com.bravivex.cloud.database.repos.SessionRepo;
import com.bravivex.cloud.services.AbstractEntityService;
import com.bravivex.cloud.services.Clock;
import com.bravivex.cloud.services.Defaults;
import com.bravivex.cloud.services.NotFoundException;
import com.bravivex.cloud.services.PasswordEncoder;
import com.bravivex.cloud.services.TokenGenerator;
import com.bravivex.cloud.services.account.Account;
import com.bravivex.cloud.services.account.AccountService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Logs accounts in and keeps their sessions: each has a token and expires after
 * ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS unless renewed.
 */
@Service
public class SessionService extends AbstractEntityService {

    @Autowired private SessionRepo mSessionRepo;

    @Autowired private AccountService mAccounts;

    @Autowired private PasswordEncoder mPasswordEncoder;
    @Autowired private TokenGenerator mTokenGenerator;
    @Autowired private Clock mClock;

    @Transactional
    public Auth1Result newSession(String email, String password) {
        // An unknown e-mail, a null password and a wrong password all give the same
        // NotAuthenticated, so the result does not tell which check failed.
        final Account account = mAccounts.findAccountByEmail(email);
        // BCrypt cannot check a null password
        if (account == null || password == null || !account.checkPassword(mPasswordEncoder, password))
            return new NotAuthenticated();

        // One clock reading feeds both dates, so a new session's expiresAt lies exactly
        // ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS after its lastActivityAt.
        final long now = mClock.time();
        // The account is linked by its id through accountDataRef; the saved entity carries the id
        // and token that fromData copies.
        final SessionData data = mSessionRepo.save(SessionData.builder()
                .token(mTokenGenerator.generate(Defaults.ACCOUNT_AUTH_TOKEN_LENGTH))
                .account(accountDataRef(account.getId()))
                .lastActivityAt(new Date(now))
                .expiresAt(new Date(now + Defaults.ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS))
                .build());
        return new Authenticated(fromData(data));
    }

    /**
     * An unknown or expired token yields null.
     */
    @Transactional
    public Session findSessionByToken(String token) {
        final SessionData data = mSessionRepo.findOneByToken(token);
        // A session whose expiry equals the current time still passes; only one strictly earlier
        // is refused. With expiresAt 5000, a clock of 5000 returns the session and 5001 returns
        // null.
        if (data == null || data.getExpiresAt().getTime() < mClock.time())
            return null;
        return fromData(data);
    }

    /**
     * Records activity in the session now.
     */
    @Transactional
    public void touchSession(UUID sessionId) {
        final SessionData data = mSessionRepo.findOne(sessionId);
        // Only lastActivityAt changes and the expiry stays as it is, so touching a session does
        // not extend its life.
        data.setLastActivityAt(new Date(mClock.time()));
        mSessionRepo.save(data);
    }

    /**
     * The account's unexpired sessions.
     */
    @Transactional
    public Collection<Session> findSessions(UUID accountId) {
        final Collection<Session> sessions = new ArrayList<>();
        // The repository query keeps only sessions whose expiresAt is strictly after now.
        mSessionRepo.findByAccountIdAndExpiresAtAfter(accountId, new Date(mClock.time()))
                .forEach(data -> sessions.add(fromData(data)));
        return sessions;
    }

    @Transactional
    public Session getSession(UUID accountId, UUID sessionId) {
        return fromData(fetchSessionData(accountId, sessionId));
    }

    /**
     * Moves the expiry ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS ahead of now.
     */
    @Transactional
    public Session renewSession(UUID accountId, UUID sessionId) {
        // No expiry check is made, so an already expired session becomes valid again for the full
        // duration counted from now.
        final SessionData data = fetchSessionData(accountId, sessionId);
        final long now = mClock.time();
        data.setLastActivityAt(new Date(now));
        data.setExpiresAt(new Date(now + Defaults.ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS));
        return fromData(mSessionRepo.save(data));
    }

    /**
     * Throws NotFoundException also for a session of another account.
     */
    private SessionData fetchSessionData(UUID accountId, UUID sessionId) {
        final SessionData data = mSessionRepo.findOne(sessionId);
        // A session of another account is reported like a missing one, so the caller cannot tell
        // whether the id exists.
        if (data == null || !data.getAccount().getId().equals(accountId))
            throw new NotFoundException("no such session: " + sessionId);
        return data;
    }

    /**
     * Each call maps the account again through AccountService.fromData, so listing n sessions maps
     * the account n times.
     */
    private Session fromData(SessionData data) {
        return Session.builder()
                .id(data.getId())
                .token(data.getToken())
                .account(mAccounts.fromData(data.getAccount()))
                .lastActivityAt(data.getLastActivityAt())
                .expiresAt(data.getExpiresAt())
                .build();
    }
}
