/*
 * Persists one payload that belongs to a RecordData through the required recordId join column,
 * holding its raw bytes with quality, processing state, data type and optional metadata.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.record.payload.DataType;
import com.lorrirel.datasync.repository.record.payload.Quality;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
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
@Entity(name = "Payload")
public class PayloadData {
    @Id
    @Column
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Access(AccessType.PROPERTY)
    private long id;

    /**
     * Owning side of the link, so the record must be set before insert because the join column is
     * non-null.
     */
    @ManyToOne
    @JoinColumn(name = "recordId", nullable = false)
    private RecordData record;

    /**
     * Read and written through the QualityType custom Hibernate type, named by its class, not a
     * standard mapping.
     */
    @Column(nullable = false)
    @Type(type = "com.lorrirel.datasync_springboot.database.types.QualityType")
    private Quality quality;

    @Column(nullable = false)
    private DataProcessingState processingState;

    @Column(nullable = false)
    private DataType dataType;

    @Lob
    @Column(nullable = false)
    private byte[] data;

    /**
     * The only nullable value column here, converted through MetadataType.
     */
    @Column
    @Type(type = "com.lorrirel.datasync_springboot.database.types.MetadataType")
    private Metadata meta;
}
