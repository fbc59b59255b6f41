/*
 * Exposes the session endpoints: creating a session from an email and password, listing the
 * sessions of the caller's account, reading the current session, and reading or renewing one
 * session by id. Every handler except creation receives the caller's Session as a resolved
 * argument. The id-based lookups pass that session's account id to SessionService together with
 * the target id. Creation and the current-session read wrap a SessionDto in a plain map under the
 * key session. The other handlers use the APIController response helpers.
 */
package com.bravivex.cloud.api.session;

import com.bravivex.cloud.api.session.incoming.AuthRequest;
import com.bravivex.cloud.api.session.outgoing.SessionDto;
import com.bravivex.cloud.api.util.APIController;
import com.bravivex.cloud.api.util.APIError;
import com.bravivex.cloud.services.session.Auth1Result;
import com.bravivex.cloud.services.session.Authenticated;
import com.bravivex.cloud.services.session.Session;
import com.bravivex.cloud.services.session.SessionService;
import com.lorrirel.datasync.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SessionController extends APIController
{
    private final Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private SessionService mSessionService;

    @PostMapping(path="/sessions")
    public @ResponseBody Object add(@RequestBody @Valid AuthRequest data, HttpServletResponse response)
    {
        String email = data.getEmail();
        String password = data.getPassword();

        // newSession returns an Auth1Result, and only the Authenticated subtype carries a session.
        // Every other result is answered with the forbidden error.
        Auth1Result res = mSessionService.newSession(email, password);
        if (res instanceof Authenticated)
        {
            Session session = ((Authenticated)res).getSession();
            return respondWithAccountSession(session);
        }
        else
        {
            return APIError.forbidden().raise();
        }
    }

    @GetMapping(path="/sessions")
    public @ResponseBody Object list(Session session)
    {
        // Sessions are looked up by the account id of the caller, not by a user id. Each one is
        // converted to a SessionDto before being wrapped under sessions.
        return respondWithItems("sessions", CollectionUtils.map(mSessionService.findSessions(session.getAccount().getId()), SessionDto::create));
    }

    @GetMapping(path="/session/current")
    public @ResponseBody Object getCurrent(Session currentSession)
    {
        return respondWithAccountSession(currentSession);
    }

    @GetMapping(path="/session/{id}")
    public @ResponseBody Object get(Session currentSession, @PathVariable UUID id)
    {
        // The caller's account id is passed with the requested id, so the service gets both the
        // scope and the target.
        Session session = mSessionService.getSession(currentSession.getAccount().getId(), id);
        return respondWithItem("session", SessionDto.create(session));
    }

    @PutMapping(path="/session/{id}")
    public @ResponseBody Object update(Session currentSession, @PathVariable UUID id)
    {
        // Renewal is scoped the same way as get, by the caller's account id plus the target
        // session id.
        Session session = mSessionService.renewSession(currentSession.getAccount().getId(), id);
        return respondWithItem("session", SessionDto.create(session));
    }

    private Object respondWithAccountSession(Session session)
    {
        Map<String, Object> r = new HashMap<>();
        r.put("session", SessionDto.create(session));
        return r;
    }
}
