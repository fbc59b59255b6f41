/*
 * Provides Querydsl paths for PeerKnowledgeEntryData, which ties two PeerData references
 * (creatingPeer and knowingPeer) and a RealmData to a DiscreteRangeSet of numbers. The three
 * references are nested path objects created in the last constructor when the inits allow. The
 * remaining constructors only choose the inits and delegate there.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SimplePath;
import com.lorrirel.datasync.util.DiscreteRangeSet;

/**
 * QPeerKnowledgeEntryData is a Querydsl query type for PeerKnowledgeEntryData
 */
public class QPeerKnowledgeEntryData extends EntityPathBase<PeerKnowledgeEntryData> {

    private static final long serialVersionUID = -408408852L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPeerKnowledgeEntryData peerKnowledgeEntryData = new QPeerKnowledgeEntryData("peerKnowledgeEntryData");

    public final QPeerData creatingPeer;

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final QPeerData knowingPeer;

    /**
     * DiscreteRangeSet is opaque here: a SimplePath offers only equality, in and null checks, so
     * ranges inside the set cannot be filtered through this path.
     */
    public final SimplePath<DiscreteRangeSet> numbers = createSimple("numbers", DiscreteRangeSet.class);

    public final QRealmData realm;

    public QPeerKnowledgeEntryData(String variable) {
        this(PeerKnowledgeEntryData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPeerKnowledgeEntryData(Path<? extends PeerKnowledgeEntryData> path) {
        // PathInits.getFor returns INITS only when the metadata is a root variable and a shallower
        // setting for nested paths, which limits how many levels of references get built.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPeerKnowledgeEntryData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPeerKnowledgeEntryData(PathMetadata metadata, PathInits inits) {
        this(PeerKnowledgeEntryData.class, metadata, inits);
    }

    public QPeerKnowledgeEntryData(Class<? extends PeerKnowledgeEntryData> type, PathMetadata metadata, PathInits inits) {
        super((Class) type, metadata, inits);
        this.creatingPeer = inits.isInitialized("creatingPeer") ? new QPeerData(forProperty("creatingPeer")) : null;
        this.knowingPeer = inits.isInitialized("knowingPeer") ? new QPeerData(forProperty("knowingPeer")) : null;
        this.realm = inits.isInitialized("realm") ? new QRealmData(forProperty("realm")) : null;
    }

}
