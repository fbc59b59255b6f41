/*
 * Maps the employment link between a company and a user to Querydsl paths: a UUID id, a role
 * string, and the company and user references, with the audit paths borrowed from an embedded
 * QBaseData. It is the element type of QCompanyData.employments, so filters written inside
 * employments.any() use these fields. The nested company and user paths are present only when the
 * PathInits given to the final constructor initializes them.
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
 * QEmploymentData is a Querydsl query type for EmploymentData
 */
public class QEmploymentData extends EntityPathBase<EmploymentData> {

    private static final long serialVersionUID = 1681569299L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QEmploymentData employmentData = new QEmploymentData("employmentData");

    /**
     * Holds the audit paths built over this object's own metadata; createdAt and the related
     * fields below are references to its paths, not separate ones.
     */
    public final QBaseData _super;

    public final QCompanyData company;

    public final DateTimePath<java.util.Date> createdAt;

    public final QUserData createdByUser;

    public final ComparablePath<java.util.UUID> id = createComparable("id", java.util.UUID.class);

    public final DateTimePath<java.util.Date> modifiedAt;

    public final QUserData modifiedByUser;

    public final StringPath role = createString("role");

    public final QUserData user;

    public QEmploymentData(String variable) {
        this(EmploymentData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QEmploymentData(Path<? extends EmploymentData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QEmploymentData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QEmploymentData(PathMetadata metadata, PathInits inits) {
        this(EmploymentData.class, metadata, inits);
    }

    public QEmploymentData(Class<? extends EmploymentData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseData(type, metadata, inits);
        // The static employmentData instance uses INITS and so gets a company path; an instance
        // built from another path takes its inits from PathInits.getFor and can leave company
        // null.
        this.company = inits.isInitialized("company") ? new QCompanyData(forProperty("company"), inits.get("company")) : null;
        this.createdAt = _super.createdAt;
        this.createdByUser = _super.createdByUser;
        this.modifiedAt = _super.modifiedAt;
        this.modifiedByUser = _super.modifiedByUser;
        // user follows the same rule as company, and either may be null while the other is
        // present.
        this.user = inits.isInitialized("user") ? new QUserData(forProperty("user"), inits.get("user")) : null;
    }

}
