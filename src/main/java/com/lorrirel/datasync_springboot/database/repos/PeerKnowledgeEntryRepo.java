/*
 * Spring Data CRUD repository for peer knowledge entries, keyed by a long.
 */
package com.lorrirel.datasync_springboot.database.repos;

import com.lorrirel.datasync_springboot.database.entities.PeerKnowledgeEntryData;

import org.springframework.data.repository.CrudRepository;

public interface PeerKnowledgeEntryRepo extends CrudRepository<PeerKnowledgeEntryData, Long> {
}
