/*
 * Builds typed Querydsl paths for the audit columns that the other entity types in this package
 * share: two timestamps and two user references. Each concrete query type creates a QBaseData over
 * its own metadata and copies these four paths, so a filter on createdAt or createdByUser works
 * the same on any of them. The nested user paths exist only when the PathInits passed in marks
 * them as initialized.
 */
package com.bravivex.cloud.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QBaseData is a Querydsl query type for BaseData
 */
public class QBaseData extends EntityPathBase<BaseData> {

    private static final long serialVersionUID = 1910040632L;

    /**
     * DIRECT2 is used by the static instance and by the variable constructor, and lets nested
     * entity paths such as createdByUser be built down to a bounded depth.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default alias named baseData; a query that needs this entity twice must create a
     * second instance with a different variable name.
     */
    public static final QBaseData baseData = new QBaseData("baseData");

    public final DateTimePath<java.util.Date> createdAt = createDateTime("createdAt", java.util.Date.class);

    public final QUserData createdByUser;

    public final DateTimePath<java.util.Date> modifiedAt = createDateTime("modifiedAt", java.util.Date.class);

    public final QUserData modifiedByUser;

    public QBaseData(String variable) {
        this(BaseData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseData(Path<? extends BaseData> path) {
        // Reuses the given path's type and metadata, so the new object addresses the same
        // expression, and takes its inits from PathInits.getFor using that metadata and INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseData(PathMetadata metadata, PathInits inits) {
        this(BaseData.class, metadata, inits);
    }

    public QBaseData(Class<? extends BaseData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // When createdByUser is not initialized the field stays null, and an expression such as
        // baseData.createdByUser.something then throws NullPointerException; inits.get passes the
        // nested path the child initialization for that property.
        this.createdByUser = inits.isInitialized("createdByUser") ? new QUserData(forProperty("createdByUser"), inits.get("createdByUser")) : null;
        this.modifiedByUser = inits.isInitialized("modifiedByUser") ? new QUserData(forProperty("modifiedByUser"), inits.get("modifiedByUser")) : null;
    }

}
