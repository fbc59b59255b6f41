/*
 * Spring Data repository for channels, with lookup by name and by record.
 */
package com.lorrirel.datasync_springboot.database.repos;

import com.lorrirel.datasync_springboot.database.entities.ChannelData;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface ChannelRepo extends CrudRepository<ChannelData, Long> {
    ChannelData findOneByName(String name);

    /**
     * Walks the RecordChannel link rows to return every channel attached to the record with this
     * database key.
     */
    @Query("SELECT rc.channel FROM RecordChannel rc WHERE rc.record.id = ?1")
    Iterable<ChannelData> findForRecord(long id);
}
