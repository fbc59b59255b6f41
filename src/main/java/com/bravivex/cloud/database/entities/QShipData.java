/*
 * Provides Querydsl paths for a ship: a UUID id, the name, imoNumber and type strings, list paths
 * to its crew assignments and ship relations, and audit paths from an embedded QBaseData. It holds
 * no single-valued entity reference of its own, so the constructor only builds _super and copies
 * its four fields. The lists tie it to QCrewAssignmentData and QShipRelationData, whose ship paths
 * point back here; those back references are built by their own constructors under their own
 * inits.
 */
package com.bravivex.cloud.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QShipData is a Querydsl query type for ShipData
 */
public class QShipData extends EntityPathBase<ShipData> {

    private static final long serialVersionUID = -1180496349L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default alias shipData; joining ships to ships needs a second instance with another variable
     * name.
     */
    public static final QShipData shipData = new QShipData("shipData");

    public final QBaseData _super;

    public final DateTimePath<java.util.Date> createdAt;

    public final QUserData createdByUser;

    /**
     * Element paths are built with DIRECT2, so an expression such as
     * shipData.crewAssignments.any().user has a nested user path.
     */
    public final ListPath<CrewAssignmentData, QCrewAssignmentData> crewAssignments = this.<CrewAssignmentData, QCrewAssignmentData>createList("crewAssignments", CrewAssignmentData.class, QCrewAssignmentData.class, PathInits.DIRECT2);

    public final ComparablePath<java.util.UUID> id = createComparable("id", java.util.UUID.class);

    public final StringPath imoNumber = createString("imoNumber");

    public final DateTimePath<java.util.Date> modifiedAt;

    public final QUserData modifiedByUser;

    public final StringPath name = createString("name");

    public final ListPath<ShipRelationData, QShipRelationData> shipRelations = this.<ShipRelationData, QShipRelationData>createList("shipRelations", ShipRelationData.class, QShipRelationData.class, PathInits.DIRECT2);

    /**
     * This path for the type column is separate from the Class passed as type to the constructors;
     * inside those constructors the parameter hides this field.
     */
    public final StringPath type = createString("type");

    public QShipData(String variable) {
        this(ShipData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QShipData(Path<? extends ShipData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QShipData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QShipData(PathMetadata metadata, PathInits inits) {
        this(ShipData.class, metadata, inits);
    }

    public QShipData(Class<? extends ShipData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the audit fields are copied from it; the same type, metadata and inits keep
        // its paths rooted at this ship.
        this._super = new QBaseData(type, metadata, inits);
        this.createdAt = _super.createdAt;
        this.createdByUser = _super.createdByUser;
        this.modifiedAt = _super.modifiedAt;
        this.modifiedByUser = _super.modifiedByUser;
    }

}
