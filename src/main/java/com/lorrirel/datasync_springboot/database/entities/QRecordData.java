/*
 * Maps RecordData to Querydsl paths: the numeric columns createdAt, number and timestamp, a
 * processing state, opaque metadata, references to its creating peer and realm, and sets of
 * payloads and record-channel links. QPayloadData and QRecordChannelData point back here through
 * their record fields, and the collections here point to them, so a query can move either way
 * between a record and its payloads or channels. References are built in the last constructor
 * according to the inits chosen by the others.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.SimplePath;
import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.repository.processing.DataProcessingState;

/**
 * QRecordData is a Querydsl query type for RecordData
 */
public class QRecordData extends EntityPathBase<RecordData> {

    private static final long serialVersionUID = -1693336281L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRecordData recordData = new QRecordData("recordData");

    /**
     * Long-valued NumberPath fields support ordering and range tests, e.g.
     * recordData.timestamp.between(10L, 20L).
     */
    public final NumberPath<Long> createdAt = createNumber("createdAt", Long.class);

    public final QPeerData createdBy;

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final SimplePath<Metadata> meta = createSimple("meta", Metadata.class);

    public final NumberPath<Long> number = createNumber("number", Long.class);

    /**
     * Elements are QPayloadData built with DIRECT2, so recordData.payloads.any().record.realm
     * resolves without a null.
     */
    public final SetPath<PayloadData, QPayloadData> payloads = this.<PayloadData, QPayloadData>createSet("payloads", PayloadData.class, QPayloadData.class, PathInits.DIRECT2);

    public final EnumPath<DataProcessingState> processingState = createEnum("processingState", DataProcessingState.class);

    public final QRealmData realm;

    public final SetPath<RecordChannelData, QRecordChannelData> recordChannels = this.<RecordChannelData, QRecordChannelData>createSet("recordChannels", RecordChannelData.class, QRecordChannelData.class, PathInits.DIRECT2);

    public final NumberPath<Long> timestamp = createNumber("timestamp", Long.class);

    public QRecordData(String variable) {
        this(RecordData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecordData(Path<? extends RecordData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordData(PathMetadata metadata, PathInits inits) {
        this(RecordData.class, metadata, inits);
    }

    public QRecordData(Class<? extends RecordData> type, PathMetadata metadata, PathInits inits) {
        super((Class) type, metadata, inits);
        // createdBy and realm need no nested inits because QPeerData and QRealmData have no
        // reference fields of their own; either stays null when the inits leave it out.
        this.createdBy = inits.isInitialized("createdBy") ? new QPeerData(forProperty("createdBy")) : null;
        this.realm = inits.isInitialized("realm") ? new QRealmData(forProperty("realm")) : null;
    }

}
