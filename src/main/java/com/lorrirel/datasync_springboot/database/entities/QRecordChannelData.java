/*
 * Provides Querydsl paths for RecordChannelData, the link that pairs one RecordData with one
 * ChannelData. Its two references are nested path objects. The constructors pick a PathInits,
 * using INITS for a root variable, and all end in the last one, which builds only the references
 * those inits list.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QRecordChannelData is a Querydsl query type for RecordChannelData
 */
public class QRecordChannelData extends EntityPathBase<RecordChannelData> {

    private static final long serialVersionUID = -586210512L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root instance; with DIRECT2, recordChannelData.record.realm is usable directly.
     */
    public static final QRecordChannelData recordChannelData = new QRecordChannelData("recordChannelData");

    public final QChannelData channel;

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final QRecordData record;

    public QRecordChannelData(String variable) {
        this(RecordChannelData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecordChannelData(Path<? extends RecordChannelData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordChannelData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordChannelData(PathMetadata metadata, PathInits inits) {
        this(RecordChannelData.class, metadata, inits);
    }

    public QRecordChannelData(Class<? extends RecordChannelData> type, PathMetadata metadata, PathInits inits) {
        super((Class) type, metadata, inits);
        // channel is built from forProperty alone, while record also receives inits.get("record")
        // so its own realm and createdBy can be built a level further.
        this.channel = inits.isInitialized("channel") ? new QChannelData(forProperty("channel")) : null;
        this.record = inits.isInitialized("record") ? new QRecordData(forProperty("record"), inits.get("record")) : null;
    }

}
