/*
 * Spring Data repository for record rows, with lookup by realm, creator and number.
 */
package com.lorrirel.datasync_springboot.database.repos;

import com.lorrirel.datasync_springboot.database.entities.RecordData;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface RecordRepo extends CrudRepository<RecordData, Long> {

    /**
     * The realm and creator arguments are database keys of those rows, not library ids. Together
     * with the per-creator number, they pick at most one record or return null.
     */
    @Query("SELECT r FROM Record r WHERE r.realm.id = ?1 AND r.createdBy.id = ?2 AND r.number = ?3")
    RecordData findOneBy(long realm, long createdBy, long number);
}
