/*
 * Spring Data CRUD repository for the link rows between records and channels.
 */
package com.lorrirel.datasync_springboot.database.repos;

import com.lorrirel.datasync_springboot.database.entities.RecordChannelData;

import org.springframework.data.repository.CrudRepository;

public interface RecordChannelRepo extends CrudRepository<RecordChannelData, Long> {
}
