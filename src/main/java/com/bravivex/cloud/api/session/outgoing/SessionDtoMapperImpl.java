/*
 * Copies the five session fields one by one into a new SessionDto.
 */
package com.bravivex.cloud.api.session.outgoing;

import com.bravivex.cloud.services.session.Session;

public class SessionDtoMapperImpl implements SessionDtoMapper {

    @Override
    public SessionDto sessionToSessionDto(Session session) {
        // Null in gives null out, so SessionDto.create passes a missing session straight back.
        if ( session == null ) {
            return null;
        }

        SessionDto sessionDto = new SessionDto();

        sessionDto.setId( session.getId() );
        sessionDto.setToken( session.getToken() );
        sessionDto.setUserId( session.getUserId() );
        sessionDto.setLastActivityAt( session.getLastActivityAt() );
        sessionDto.setExpiresAt( session.getExpiresAt() );

        return sessionDto;
    }
}
