/*
 * Spring service that caches all counter rows in a map on first use and then serves reads from
 * that map. Increments update the row, save it and put the saved instance back, so later calls see
 * the new value without a reload.
 */
package com.lorrirel.datasync_springboot.database.util;

import com.lorrirel.datasync_springboot.database.entities.CounterData;
import com.lorrirel.datasync_springboot.database.repos.CounterRepo;

import java.util.HashMap;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Counters {

    private final CounterRepo mRepo;
    /**
     * Null until the first get or increment loads it. After that it is never reloaded, so rows
     * changed outside this service are not seen.
     */
    private Map<String, CounterData> mCounters;

    @Autowired
    public Counters(CounterRepo repo) {
        mRepo = repo;
    }

    private void ensureLoaded() {
        if (mCounters != null) {
            return;
        }
        load();
    }

    @Transactional("datasyncTransactionManager")
    private void load() {
        Iterable<CounterData> counters = mRepo.findAll();
        Map<String, CounterData> map = new HashMap<>();
        for (CounterData counter : counters) {
            map.put(counter.getName(), counter);
        }

        mCounters = map;
    }

    /**
     * Unknown names read as 0 and no row is created.
     */
    public long get(String name) {
        ensureLoaded();
        CounterData counter = mCounters.get(name);
        return counter != null ? counter.getValue() : 0L;
    }

    /**
     * A missing name starts from a new row with value 0 and is saved on its first increment. The
     * result is whatever CounterData.increment returns.
     */
    @Transactional("datasyncTransactionManager")
    public long increment(String name) {
        ensureLoaded();
        CounterData counter = mCounters.get(name);
        if (counter == null) {
            counter = CounterData.builder().name(name).value(0L).build();
        }
        final long next = counter.increment();
        // Save may return a different managed instance, so that one is cached for the next call.
        counter = mRepo.save(counter);
        mCounters.put(name, counter);
        return next;
    }

}
