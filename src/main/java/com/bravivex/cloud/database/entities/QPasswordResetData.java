/*
 * Exposes Querydsl paths for a password reset record: a Long id, an account reference, an
 * expiresAt timestamp and two string columns, verifyCode and verifyToken. One predicate can
 * combine verifyToken.eq(value) with expiresAt.after(now). Unlike the UUID-keyed types in this
 * package, the id is a NumberPath, so it supports numeric comparisons such as gt and between. The
 * audit paths come from an embedded QBaseData, and account exists only when the PathInits passed
 * to the final constructor marks it.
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
 * QPasswordResetData is a Querydsl query type for PasswordResetData
 */
public class QPasswordResetData extends EntityPathBase<PasswordResetData> {

    private static final long serialVersionUID = 1981261761L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default alias passwordResetData; a second alias is needed to join this entity to itself.
     */
    public static final QPasswordResetData passwordResetData = new QPasswordResetData("passwordResetData");

    public final QAccountData account;

    public final QBaseData _super;

    public final DateTimePath<java.util.Date> createdAt;

    public final QUserData createdByUser;

    public final DateTimePath<java.util.Date> expiresAt = createDateTime("expiresAt", java.util.Date.class);

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final DateTimePath<java.util.Date> modifiedAt;

    public final QUserData modifiedByUser;

    public final StringPath verifyCode = createString("verifyCode");

    public final StringPath verifyToken = createString("verifyToken");

    public QPasswordResetData(String variable) {
        this(PasswordResetData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPasswordResetData(Path<? extends PasswordResetData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPasswordResetData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPasswordResetData(PathMetadata metadata, PathInits inits) {
        this(PasswordResetData.class, metadata, inits);
    }

    public QPasswordResetData(Class<? extends PasswordResetData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the audit fields are copied from it, with the same metadata so those paths
        // stay rooted at this record.
        this._super = new QBaseData(type, metadata, inits);
        // account is created only if inits marks it, receiving the child initialization from
        // inits.get; otherwise the field is null and must not be dereferenced.
        this.account = inits.isInitialized("account") ? new QAccountData(forProperty("account"), inits.get("account")) : null;
        this.createdAt = _super.createdAt;
        this.createdByUser = _super.createdByUser;
        this.modifiedAt = _super.modifiedAt;
        this.modifiedByUser = _super.modifiedByUser;
    }

}
