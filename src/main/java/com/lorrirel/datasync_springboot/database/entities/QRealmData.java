/*
 * Lists RealmData's columns as Querydsl paths: the numeric id, the string name, and the two
 * collections of records and knowledge entries. With no single-valued references, construction
 * needs no PathInits.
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
 * QRealmData is a Querydsl query type for RealmData
 */
public class QRealmData extends EntityPathBase<RealmData> {

    private static final long serialVersionUID = -1782513715L;

    public static final QRealmData realmData = new QRealmData("realmData");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    /**
     * A StringPath, so name supports text operations such as like, startsWith and equalsIgnoreCase
     * besides equality.
     */
    public final StringPath name = createString("name");

    public final SetPath<PeerKnowledgeEntryData, QPeerKnowledgeEntryData> peerKnowledgeEntries = this.<PeerKnowledgeEntryData, QPeerKnowledgeEntryData>createSet("peerKnowledgeEntries", PeerKnowledgeEntryData.class, QPeerKnowledgeEntryData.class, PathInits.DIRECT2);

    /**
     * For example, realmData.records.any().number.eq(3L) matches realms holding a record numbered
     * 3.
     */
    public final SetPath<RecordData, QRecordData> records = this.<RecordData, QRecordData>createSet("records", RecordData.class, QRecordData.class, PathInits.DIRECT2);

    public QRealmData(String variable) {
        super(RealmData.class, PathMetadataFactory.forVariable(variable));
    }

    public QRealmData(Path<? extends RealmData> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRealmData(PathMetadata metadata) {
        // Used when QRealmData is a property of another path, as in the realm field of
        // QRecordData.
        super(RealmData.class, metadata);
    }

}
