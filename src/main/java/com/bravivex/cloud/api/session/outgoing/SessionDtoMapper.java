/*
 * MapStruct mapper declaring the conversion from a Session to a SessionDto.
 */
package com.bravivex.cloud.api.session.outgoing;

import com.bravivex.cloud.services.session.Session;

import org.mapstruct.Mapper;

@Mapper
public interface SessionDtoMapper
{
    SessionDto sessionToSessionDto(Session session);
}
