/*
 * Persists a named long counter whose increment methods change only the in-memory value, which is
 * written back when the entity is saved or flushed.
 */
package com.lorrirel.datasync_springboot.database.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity(name = "Counter")
public class CounterData {
    @Id
    @Column(length = 191)
    private String name;

    @Column(nullable = false)
    private long value;

    public long increment() {
        return increment(1);
    }

    /**
     * The int is widened to long and may be negative, so v = -2 on a value of 5 returns 3.
     */
    public long increment(int v) {
        value += v;
        return value;
    }
}
