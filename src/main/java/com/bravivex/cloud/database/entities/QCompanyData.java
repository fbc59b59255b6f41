/*
 * Describes the company entity for type-safe Querydsl queries: its UUID id, its name, a single
 * legalUser reference, and list paths to employments and ship relations. The audit paths are not
 * built here but are taken from an embedded QBaseData created over the same metadata, so
 * company.createdAt and company._super.createdAt are one object. Every other constructor delegates
 * to the last one, passing the entity class, the metadata and a PathInits that decides which
 * nested entity paths exist.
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
 * QCompanyData is a Querydsl query type for CompanyData
 */
public class QCompanyData extends EntityPathBase<CompanyData> {

    private static final long serialVersionUID = -1959708022L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCompanyData companyData = new QCompanyData("companyData");

    public final QBaseData _super;

    public final DateTimePath<java.util.Date> createdAt;

    public final QUserData createdByUser;

    /**
     * Collection path whose element paths, for example employments.any(), are QEmploymentData
     * built with DIRECT2 rather than with this object's inits.
     */
    public final ListPath<EmploymentData, QEmploymentData> employments = this.<EmploymentData, QEmploymentData>createList("employments", EmploymentData.class, QEmploymentData.class, PathInits.DIRECT2);

    public final ComparablePath<java.util.UUID> id = createComparable("id", java.util.UUID.class);

    public final QUserData legalUser;

    public final DateTimePath<java.util.Date> modifiedAt;

    public final QUserData modifiedByUser;

    public final StringPath name = createString("name");

    public final ListPath<ShipRelationData, QShipRelationData> shipRelations = this.<ShipRelationData, QShipRelationData>createList("shipRelations", ShipRelationData.class, QShipRelationData.class, PathInits.DIRECT2);

    public QCompanyData(String variable) {
        this(CompanyData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCompanyData(Path<? extends CompanyData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCompanyData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCompanyData(PathMetadata metadata, PathInits inits) {
        this(CompanyData.class, metadata, inits);
    }

    public QCompanyData(Class<? extends CompanyData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the four copies below, which read from _super; it gets the same type,
        // metadata and inits so that the inherited paths resolve against this company path rather
        // than a separate variable.
        this._super = new QBaseData(type, metadata, inits);
        this.createdAt = _super.createdAt;
        this.createdByUser = _super.createdByUser;
        // legalUser stays null unless inits marks it, so code that builds a QCompanyData from a
        // nested path must check the field before dereferencing it.
        this.legalUser = inits.isInitialized("legalUser") ? new QUserData(forProperty("legalUser"), inits.get("legalUser")) : null;
        this.modifiedAt = _super.modifiedAt;
        this.modifiedByUser = _super.modifiedByUser;
    }

}
