/*
 * Outgoing view of a log-in session, including its token, owning user id and the last-activity and
 * expiry times, filled by the MapStruct mapper through the setters.
 */
package com.bravivex.cloud.api.session.outgoing;

import com.bravivex.cloud.services.session.Session;

import java.util.Date;
import java.util.UUID;

import org.mapstruct.factory.Mappers;

public class SessionDto
{
    private UUID id;
    private String token;
    private UUID userId;
    private Date lastActivityAt;
    private Date expiresAt;

    public static SessionDto create(Session session)
    {
        // The mapper implementation is looked up by name on each call; a null session gives null,
        // and every field is copied as it is, the token included.
        return Mappers.getMapper(SessionDtoMapper.class).sessionToSessionDto(session);
    }

    public UUID getId()
    {
        return id;
    }

    public String getToken()
    {
        return token;
    }

    public UUID getUserId()
    {
        return userId;
    }

    public Date getLastActivityAt()
    {
        return lastActivityAt;
    }

    public Date getExpiresAt()
    {
        return expiresAt;
    }

    public void setId(UUID id)
    {
        this.id = id;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setUserId(UUID userId)
    {
        this.userId = userId;
    }

    public void setLastActivityAt(Date lastActivityAt)
    {
        this.lastActivityAt = lastActivityAt;
    }

    public void setExpiresAt(Date expiresAt)
    {
        this.expiresAt = expiresAt;
    }
}
