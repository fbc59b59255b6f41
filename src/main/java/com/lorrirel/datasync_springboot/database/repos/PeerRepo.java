/*
 * Spring Data repository for peers, searchable by the UUID form of their peer id.
 */
package com.lorrirel.datasync_springboot.database.repos;

import com.lorrirel.datasync_springboot.database.entities.PeerData;

import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

public interface PeerRepo extends CrudRepository<PeerData, Long> {
    PeerData findOneByPeerId(UUID peerIdAsUuid);
}
