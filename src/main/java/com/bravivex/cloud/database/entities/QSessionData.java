/*
 * Gives Querydsl paths for a session: a UUID id, a token string, the expiresAt and lastActivityAt
 * timestamps, an account reference and the shared audit paths from an embedded QBaseData. The two
 * timestamps can be tested in one predicate, for example
 * expiresAt.after(now).and(lastActivityAt.after(cutoff)). The account path, like the audit user
 * paths, exists only when the PathInits passed to the final constructor initializes it.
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
 * QSessionData is a Querydsl query type for SessionData
 */
public class QSessionData extends EntityPathBase<SessionData> {

    private static final long serialVersionUID = -1473786845L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default alias sessionData, built with INITS, so account and the audit user paths are
     * initialized.
     */
    public static final QSessionData sessionData = new QSessionData("sessionData");

    public final QAccountData account;

    public final QBaseData _super;

    public final DateTimePath<java.util.Date> createdAt;

    public final QUserData createdByUser;

    public final DateTimePath<java.util.Date> expiresAt = createDateTime("expiresAt", java.util.Date.class);

    public final ComparablePath<java.util.UUID> id = createComparable("id", java.util.UUID.class);

    public final DateTimePath<java.util.Date> lastActivityAt = createDateTime("lastActivityAt", java.util.Date.class);

    public final DateTimePath<java.util.Date> modifiedAt;

    public final QUserData modifiedByUser;

    public final StringPath token = createString("token");

    public QSessionData(String variable) {
        this(SessionData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSessionData(Path<? extends SessionData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSessionData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSessionData(PathMetadata metadata, PathInits inits) {
        this(SessionData.class, metadata, inits);
    }

    public QSessionData(Class<? extends SessionData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created first because the four audit fields below copy its paths; it uses the same
        // metadata so they refer to this session.
        this._super = new QBaseData(type, metadata, inits);
        // account is null unless inits marks it; when it is built, inits.get supplies the child
        // initialization for the account property.
        this.account = inits.isInitialized("account") ? new QAccountData(forProperty("account"), inits.get("account")) : null;
        this.createdAt = _super.createdAt;
        this.createdByUser = _super.createdByUser;
        this.modifiedAt = _super.modifiedAt;
        this.modifiedByUser = _super.modifiedByUser;
    }

}
