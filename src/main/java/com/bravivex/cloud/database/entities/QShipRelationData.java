/*
 * Maps the relation between a company and a ship to Querydsl paths: a UUID id, a role string, the
 * company and ship references, and audit paths copied from an embedded QBaseData. It is the
 * element type of both QCompanyData.shipRelations and QShipData.shipRelations, so the same
 * predicates apply when it is reached from either side. The final constructor builds _super before
 * copying from it and creates company and ship only when the given PathInits marks them.
 */
package com.bravivex.cloud.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QShipRelationData is a Querydsl query type for ShipRelationData
 */
public class QShipRelationData extends EntityPathBase<ShipRelationData> {

    private static final long serialVersionUID = 253596991L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default alias shipRelationData, built with INITS, so both company and ship are initialized
     * on it.
     */
    public static final QShipRelationData shipRelationData = new QShipRelationData("shipRelationData");

    public final QBaseData _super;

    public final QCompanyData company;

    public final DateTimePath<java.util.Date> createdAt;

    public final QUserData createdByUser;

    public final ComparablePath<java.util.UUID> id = createComparable("id", java.util.UUID.class);

    public final DateTimePath<java.util.Date> modifiedAt;

    public final QUserData modifiedByUser;

    public final StringPath role = createString("role");

    public final QShipData ship;

    public QShipRelationData(String variable) {
        this(ShipRelationData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QShipRelationData(Path<? extends ShipRelationData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QShipRelationData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QShipRelationData(PathMetadata metadata, PathInits inits) {
        this(ShipRelationData.class, metadata, inits);
    }

    public QShipRelationData(Class<? extends ShipRelationData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the audit field copies, which read from it; it shares this object's
        // metadata so those paths refer to this relation.
        this._super = new QBaseData(type, metadata, inits);
        // company and ship are decided separately, so inits can initialize one and leave the other
        // null; each receives inits.get for its own property name.
        this.company = inits.isInitialized("company") ? new QCompanyData(forProperty("company"), inits.get("company")) : null;
        this.createdAt = _super.createdAt;
        this.createdByUser = _super.createdByUser;
        this.modifiedAt = _super.modifiedAt;
        this.modifiedByUser = _super.modifiedByUser;
        this.ship = inits.isInitialized("ship") ? new QShipData(forProperty("ship"), inits.get("ship")) : null;
    }

}
