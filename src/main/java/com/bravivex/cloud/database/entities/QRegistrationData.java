/*
 * Describes a registration record for Querydsl: a Long id, an email, expiresAt, verifyCode and
 * verifyToken, with the four audit paths taken from an embedded QBaseData. It has no entity
 * references of its own, so the only nested paths that PathInits can affect are createdByUser and
 * modifiedByUser inside _super. Every other constructor delegates to the last one with the entity
 * class, the metadata and the inits.
 */
package com.bravivex.cloud.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QRegistrationData is a Querydsl query type for RegistrationData
 */
public class QRegistrationData extends EntityPathBase<RegistrationData> {

    private static final long serialVersionUID = 1202596128L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRegistrationData registrationData = new QRegistrationData("registrationData");

    public final QBaseData _super;

    public final DateTimePath<java.util.Date> createdAt;

    public final QUserData createdByUser;

    /**
     * StringPath offers case-insensitive matching such as equalsIgnoreCase, while eq compares the
     * exact stored text.
     */
    public final StringPath email = createString("email");

    public final DateTimePath<java.util.Date> expiresAt = createDateTime("expiresAt", java.util.Date.class);

    /**
     * NumberPath with Long, so the id supports numeric comparisons and ordering, unlike the UUID
     * ids elsewhere.
     */
    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final DateTimePath<java.util.Date> modifiedAt;

    public final QUserData modifiedByUser;

    public final StringPath verifyCode = createString("verifyCode");

    public final StringPath verifyToken = createString("verifyToken");

    public QRegistrationData(String variable) {
        this(RegistrationData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRegistrationData(Path<? extends RegistrationData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRegistrationData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRegistrationData(PathMetadata metadata, PathInits inits) {
        this(RegistrationData.class, metadata, inits);
    }

    public QRegistrationData(Class<? extends RegistrationData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The inits are passed to _super unchanged, so the audit user paths here are created or
        // left null by the same rule as in QBaseData.
        this._super = new QBaseData(type, metadata, inits);
        this.createdAt = _super.createdAt;
        this.createdByUser = _super.createdByUser;
        this.modifiedAt = _super.modifiedAt;
        this.modifiedByUser = _super.modifiedByUser;
    }

}
