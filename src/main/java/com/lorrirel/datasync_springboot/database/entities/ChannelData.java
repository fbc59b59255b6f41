/*
 * Maps a named channel to a persisted entity with a database-generated id and a unique, required
 * name. Its recordChannels set is the inverse side of the channel association on
 * RecordChannelData, so saving, merging or deleting a channel carries through to those link rows.
 */
package com.lorrirel.datasync_springboot.database.entities;

import java.util.Set;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity(name = "Channel")
public class ChannelData {
    @Id
    @Column
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Access(AccessType.PROPERTY)
    private long id;

    @Column(length = 191, nullable = false, unique = true)
    private String name;

    /**
     * Dropping an element from this set deletes that link row on flush.
     */
    @OneToMany(mappedBy = "channel", orphanRemoval = true, cascade = CascadeType.ALL)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Set<RecordChannelData> recordChannels;
}
