/*
 * Spring Data CRUD repository for counter rows, keyed by name.
 */
package com.lorrirel.datasync_springboot.database.repos;

import com.lorrirel.datasync_springboot.database.entities.CounterData;

import org.springframework.data.repository.CrudRepository;

public interface CounterRepo extends CrudRepository<CounterData, String> {
}
