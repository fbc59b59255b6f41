/*
 * Persists a peer keyed internally by a generated id and externally by a unique UUID. Three
 * inverse collections hang off it: records it created, and knowledge entries where it is the
 * knowing or the creating peer. Each cascades all operations and removes orphans, so deleting a
 * peer removes those rows too. createPeerId converts the stored UUID into the PeerId type.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.lorrirel.datasync.peers.PeerId;

import java.util.Set;
import java.util.UUID;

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
@Entity(name = "Peer")
public class PeerData {
    @Id
    @Column
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Access(AccessType.PROPERTY)
    private long id;

    /**
     * The column definition stores the UUID as 16 raw bytes rather than as text.
     */
    @Column(columnDefinition = "binary(16)", nullable = false, unique = true)
    private UUID peerId;

    @OneToMany(mappedBy = "createdBy", orphanRemoval = true, cascade = CascadeType.ALL)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Set<RecordData> createdRecords;

    @OneToMany(mappedBy = "knowingPeer", orphanRemoval = true, cascade = CascadeType.ALL)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Set<PeerKnowledgeEntryData> knowledgeEntriesWhereKnowing;

    @OneToMany(mappedBy = "creatingPeer", orphanRemoval = true, cascade = CascadeType.ALL)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Set<PeerKnowledgeEntryData> knowledgeEntriesWhereCreating;

    /**
     * Returns null while peerId is unset, for example on a builder-made peer without a UUID.
     */
    public PeerId createPeerId() {
        if(peerId == null) {
            return null;
        }
        return PeerId.create(peerId);
    }
}
