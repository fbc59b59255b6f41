/*
 * Exposes the PeerData entity's columns as Querydsl paths: its id, its UUID peerId and three
 * collection paths. It has no single-valued references, so no PathInits are needed and each
 * constructor goes straight to the base class.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import java.util.UUID;

/**
 * QPeerData is a Querydsl query type for PeerData
 */
public class QPeerData extends EntityPathBase<PeerData> {

    private static final long serialVersionUID = -1761688392L;

    public static final QPeerData peerData = new QPeerData("peerData");

    /**
     * Collection paths are queried through any() or joins; the DIRECT2 argument sets how deep each
     * element QRecordData initializes its own references.
     */
    public final SetPath<RecordData, QRecordData> createdRecords = this.<RecordData, QRecordData>createSet("createdRecords", RecordData.class, QRecordData.class, PathInits.DIRECT2);

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final SetPath<PeerKnowledgeEntryData, QPeerKnowledgeEntryData> knowledgeEntriesWhereCreating = this.<PeerKnowledgeEntryData, QPeerKnowledgeEntryData>createSet("knowledgeEntriesWhereCreating", PeerKnowledgeEntryData.class, QPeerKnowledgeEntryData.class, PathInits.DIRECT2);

    public final SetPath<PeerKnowledgeEntryData, QPeerKnowledgeEntryData> knowledgeEntriesWhereKnowing = this.<PeerKnowledgeEntryData, QPeerKnowledgeEntryData>createSet("knowledgeEntriesWhereKnowing", PeerKnowledgeEntryData.class, QPeerKnowledgeEntryData.class, PathInits.DIRECT2);

    /**
     * A ComparablePath, so peerId supports eq, in and ordering comparisons but not arithmetic.
     */
    public final ComparablePath<UUID> peerId = createComparable("peerId", UUID.class);

    public QPeerData(String variable) {
        super(PeerData.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Taking the type from the given path lets a subclass of PeerData keep its own type.
     */
    public QPeerData(Path<? extends PeerData> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPeerData(PathMetadata metadata) {
        super(PeerData.class, metadata);
    }

}
