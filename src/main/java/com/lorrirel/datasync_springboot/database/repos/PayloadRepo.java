/*
 * Spring Data repository for payload rows, with criteria queries and lookup by record and quality.
 */
package com.lorrirel.datasync_springboot.database.repos;

import com.lorrirel.datasync.repository.record.payload.Quality;
import com.lorrirel.datasync_springboot.database.entities.PayloadData;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface PayloadRepo extends CrudRepository<PayloadData, Long>, JpaSpecificationExecutor<PayloadData> {
    /**
     * Matches by the record's database key, not its RecordId. It returns null when nothing matches
     * and expects at most one payload per record and quality.
     */
    @Query("SELECT p FROM Payload p WHERE p.record.id = ?1 AND p.quality = ?2")
    PayloadData findOneBy(long record, Quality quality);
}
