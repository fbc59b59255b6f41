/*
 * JPA entity for one stored record, tied to its realm and creating peer, with processing state,
 * per-creator number, times and metadata. It owns its channel links and payloads and can rebuild
 * the library's RecordId.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.record.RecordId;

import java.util.Set;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;
import org.hibernate.annotations.Type;

@Entity(name = "Record")
@Getter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Setter
public class RecordData {

    /**
     * The database assigns the key on insert. Property access makes JPA read and write it through
     * the Lombok getter and setter rather than the field.
     */
    @Id
    @Column
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Access(AccessType.PROPERTY)
    private long id;

    @ManyToOne
    @JoinColumn(name = "realmId", nullable = false)
    private RealmData realm;

    @Column(nullable = false)
    private DataProcessingState processingState;

    @Column(nullable = false)
    private long number;

    @ManyToOne
    @JoinColumn(name = "createdByPeerId", nullable = false)
    private PeerData createdBy;

    @Column(nullable = false)
    private long createdAt;

    @Column(nullable = false)
    private long timestamp;

    @Column
    @Type(type = "com.lorrirel.datasync_springboot.database.types.MetadataType")
    private Metadata meta;

    /**
     * Cascade ALL with orphan removal saves and deletes these rows with the record, and drops any
     * row taken out of the set. OnDelete adds a database-level cascade on the foreign key.
     */
    @OneToMany(mappedBy = "record", cascade = CascadeType.ALL, orphanRemoval = true)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Set<RecordChannelData> recordChannels;

    @OneToMany(mappedBy = "record", cascade = CascadeType.ALL, orphanRemoval = true)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Set<PayloadData> payloads;

    /**
     * Returns null instead of an id when the creator is unset, the number is zero or negative, or
     * the creator's PeerId can't be built. For example, a number of 0 gives null even with a
     * creator set.
     */
    public RecordId createRecordId() {
        if (createdBy == null || number <= 0) {
            return null;
        }
        final PeerId peerId = this.createdBy.createPeerId();
        if (peerId == null) {
            return null;
        }
        return RecordId.create(peerId, number);
    }
}
