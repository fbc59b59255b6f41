/*
 * Spring Data CRUD repository for config values, keyed by a string.
 */
package com.lorrirel.datasync_springboot.database.repos;

import com.lorrirel.datasync_springboot.database.entities.ConfigValueData;

import org.springframework.data.repository.CrudRepository;

public interface ConfigValueRepo extends CrudRepository<ConfigValueData, String> {
}
