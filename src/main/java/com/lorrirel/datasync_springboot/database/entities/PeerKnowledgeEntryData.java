/*
 * Persists one row tying a realm, a knowing peer and a creating peer to a set of number ranges.
 * Both peer links point at PeerData, which maps them back as knowledgeEntriesWhereKnowing and
 * knowledgeEntriesWhereCreating, so deleting either peer cascades to this row.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.lorrirel.datasync.util.DiscreteRangeSet;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.Type;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity(name = "PeerKnowledgeEntry")
public class PeerKnowledgeEntryData {
    @Id
    @Column
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Access(AccessType.PROPERTY)
    private long id;

    @ManyToOne
    @JoinColumn(name = "realmId", nullable = false)
    private RealmData realm;

    @ManyToOne
    @JoinColumn(name = "knowingPeerId", nullable = false)
    private PeerData knowingPeer;

    @ManyToOne
    @JoinColumn(name = "creatingPeerId", nullable = false)
    private PeerData creatingPeer;

    /**
     * Saved as a single non-null column through the DiscreteRangeSetType custom type rather than
     * as a separate table.
     */
    @Column(nullable = false)
    @Type(type = "com.lorrirel.datasync_springboot.database.types.DiscreteRangeSetType")
    private DiscreteRangeSet numbers;
}
