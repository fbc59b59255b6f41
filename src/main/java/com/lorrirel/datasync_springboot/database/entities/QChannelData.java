/*
 * Provides the Querydsl query type for ChannelData: typed paths for id, name and recordChannels
 * let queries refer to entity properties without string names. The static channelData instance is
 * the default root, and the three constructors build roots from a variable name, from an existing
 * path, or from path metadata.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QChannelData is a Querydsl query type for ChannelData
 */
public class QChannelData extends EntityPathBase<ChannelData> {

    private static final long serialVersionUID = -1972118719L;

    public static final QChannelData channelData = new QChannelData("channelData");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath name = createString("name");

    /**
     * The set path yields QRecordChannelData elements, so joins into channel links stay typed.
     */
    public final SetPath<RecordChannelData, QRecordChannelData> recordChannels = this.<RecordChannelData, QRecordChannelData>createSet("recordChannels", RecordChannelData.class, QRecordChannelData.class, PathInits.DIRECT2);

    public QChannelData(String variable) {
        super(ChannelData.class, PathMetadataFactory.forVariable(variable));
    }

    public QChannelData(Path<? extends ChannelData> path) {
        super(path.getType(), path.getMetadata());
    }

    public QChannelData(PathMetadata metadata) {
        super(ChannelData.class, metadata);
    }

}
