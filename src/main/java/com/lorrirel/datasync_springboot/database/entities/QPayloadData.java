/*
 * Describes the PayloadData entity as Querydsl paths so queries can name its columns in a
 * type-checked way, for example payloadData.quality.eq(...) or payloadData.record.number.gt(5L).
 * Scalar columns map to ready-made path fields. The record link is a nested QRecordData that is
 * built only when the PathInits passed down cover it. Every constructor funnels into the one
 * taking a type, metadata and inits.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ArrayPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SimplePath;
import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.record.payload.DataType;
import com.lorrirel.datasync.repository.record.payload.Quality;

/**
 * QPayloadData is a Querydsl query type for PayloadData
 */
public class QPayloadData extends EntityPathBase<PayloadData> {

    private static final long serialVersionUID = -1336343988L;

    /**
     * DIRECT2 initializes reference properties two levels deep, so from the static root both
     * payloadData.record and payloadData.record.realm are non-null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPayloadData payloadData = new QPayloadData("payloadData");

    /**
     * As an ArrayPath the byte column can be compared whole or read by index and size, not matched
     * as text.
     */
    public final ArrayPath<byte[], Byte> data = createArray("data", byte[].class);

    public final EnumPath<DataType> dataType = createEnum("dataType", DataType.class);

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final SimplePath<Metadata> meta = createSimple("meta", Metadata.class);

    public final EnumPath<DataProcessingState> processingState = createEnum("processingState", DataProcessingState.class);

    public final EnumPath<Quality> quality = createEnum("quality", Quality.class);

    public final QRecordData record;

    public QPayloadData(String variable) {
        this(PayloadData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPayloadData(Path<? extends PayloadData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPayloadData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPayloadData(PathMetadata metadata, PathInits inits) {
        this(PayloadData.class, metadata, inits);
    }

    public QPayloadData(Class<? extends PayloadData> type, PathMetadata metadata, PathInits inits) {
        super((Class) type, metadata, inits);
        // record stays null when the inits do not list it, so chaining through it then needs an
        // explicit join; inits.get hands the remaining depth on to the nested path.
        this.record = inits.isInitialized("record") ? new QRecordData(forProperty("record"), inits.get("record")) : null;
    }

}
