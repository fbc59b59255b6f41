/*
 * Persists one configuration setting as a key-value pair, where the name column is the primary key
 * and the value must not be null.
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
@Entity(name = "ConfigValue")
public class ConfigValueData {
    @Id
    @Column(length = 191)
    private String name;

    @Column(nullable = false)
    private String value;
}
