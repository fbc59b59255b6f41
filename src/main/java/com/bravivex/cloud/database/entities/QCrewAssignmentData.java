/*
 * Provides Querydsl paths for a crew assignment: its UUID id, a role string, the validFrom,
 * validTo and revokedAt timestamps, and references to one ship and one user. A query can compare
 * these timestamps directly, for example validFrom.before(date).and(revokedAt.isNull()). The audit
 * paths come from an embedded QBaseData that shares this object's metadata. Every constructor ends
 * in the last one, which builds _super first and then the optional ship and user paths according
 * to the PathInits it receives.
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
 * QCrewAssignmentData is a Querydsl query type for CrewAssignmentData
 */
public class QCrewAssignmentData extends EntityPathBase<CrewAssignmentData> {

    private static final long serialVersionUID = -1927425611L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default alias crewAssignmentData, built with INITS, so its ship and user paths are present.
     */
    public static final QCrewAssignmentData crewAssignmentData = new QCrewAssignmentData("crewAssignmentData");

    public final QBaseData _super;

    public final DateTimePath<java.util.Date> createdAt;

    public final QUserData createdByUser;

    public final ComparablePath<java.util.UUID> id = createComparable("id", java.util.UUID.class);

    public final DateTimePath<java.util.Date> modifiedAt;

    public final QUserData modifiedByUser;

    public final DateTimePath<java.util.Date> revokedAt = createDateTime("revokedAt", java.util.Date.class);

    public final StringPath role = createString("role");

    public final QShipData ship;

    public final QUserData user;

    public final DateTimePath<java.util.Date> validFrom = createDateTime("validFrom", java.util.Date.class);

    public final DateTimePath<java.util.Date> validTo = createDateTime("validTo", java.util.Date.class);

    public QCrewAssignmentData(String variable) {
        this(CrewAssignmentData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCrewAssignmentData(Path<? extends CrewAssignmentData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCrewAssignmentData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCrewAssignmentData(PathMetadata metadata, PathInits inits) {
        this(CrewAssignmentData.class, metadata, inits);
    }

    public QCrewAssignmentData(Class<? extends CrewAssignmentData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created before the audit fields are assigned because they copy its paths; passing the
        // same metadata keeps those paths rooted at this assignment.
        this._super = new QBaseData(type, metadata, inits);
        this.createdAt = _super.createdAt;
        this.createdByUser = _super.createdByUser;
        this.modifiedAt = _super.modifiedAt;
        this.modifiedByUser = _super.modifiedByUser;
        // ship and user are each built only when inits marks them, and each receives inits.get for
        // its own property name, so the nested objects apply the child initialization rather than
        // this level's.
        this.ship = inits.isInitialized("ship") ? new QShipData(forProperty("ship"), inits.get("ship")) : null;
        this.user = inits.isInitialized("user") ? new QUserData(forProperty("user"), inits.get("user")) : null;
    }

}
