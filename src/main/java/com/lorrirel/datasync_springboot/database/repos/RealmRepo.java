/*
 * Spring Data repository for realms, with lookup and deletion by name.
 */
package com.lorrirel.datasync_springboot.database.repos;

import com.lorrirel.datasync_springboot.database.entities.RealmData;

import org.springframework.data.repository.CrudRepository;

public interface RealmRepo extends CrudRepository<RealmData, Long> {
    RealmData findOneByName(String name);

    void deleteByName(String name);
}
