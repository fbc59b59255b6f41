/*
 * JPA entity for a named realm that owns sets of RecordData and PeerKnowledgeEntryData rows. The
 * children hold the foreign key (mappedBy "realm"). Deleting a realm removes them both through JPA
 * cascades and through ON DELETE CASCADE on the database foreign key.
 */
package com.lorrirel.datasync_springboot.database.entities;

import java.beans.ConstructorProperties;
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

import lombok.Builder;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity(name = "Realm")
public class RealmData {
    /**
     * Property access makes the provider read and write the id through getId and setId rather than
     * the field; IDENTITY leaves the value to the database on insert.
     */
    @Id
    @Column
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Access(AccessType.PROPERTY)
    private long id;

    /**
     * Realm names must be present and unique, and are capped at 191 characters.
     */
    @Column(nullable = false, unique = true, length = 191)
    private String name;

    /**
     * orphanRemoval deletes a record once it leaves this set, so a managed realm's set should be
     * changed in place rather than replaced through setRecords.
     */
    @OneToMany(mappedBy = "realm", cascade = CascadeType.ALL, orphanRemoval = true)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Set<RecordData> records;

    @OneToMany(mappedBy = "realm", cascade = CascadeType.ALL, orphanRemoval = true)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Set<PeerKnowledgeEntryData> peerKnowledgeEntries;

    @Builder
    @ConstructorProperties({"id", "name", "records", "peerKnowledgeEntries"})
    public RealmData(long id, String name, Set<RecordData> records, Set<PeerKnowledgeEntryData> peerKnowledgeEntries) {
        this.id = id;
        this.name = name;
        this.records = records;
        this.peerKnowledgeEntries = peerKnowledgeEntries;
    }

    public RealmData() {}

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Set<RecordData> getRecords() {
        return this.records;
    }

    public Set<PeerKnowledgeEntryData> getPeerKnowledgeEntries() {
        return this.peerKnowledgeEntries;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecords(Set<RecordData> records) {
        this.records = records;
    }

    public void setPeerKnowledgeEntries(Set<PeerKnowledgeEntryData> peerKnowledgeEntries) {
        this.peerKnowledgeEntries = peerKnowledgeEntries;
    }
}
