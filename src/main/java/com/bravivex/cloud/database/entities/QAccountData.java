package com.bravivex.cloud.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;
import java.util.UUID;

import javax.annotation.Generated;

/**
 * QAccountData is a Querydsl query type for AccountData
 */
@Generated("com.querydsl.codegen.DefaultEntitySerializer")
public class QAccountData extends EntityPathBase<AccountData> {

    private static final long serialVersionUID = -585158598L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccountData accountData = new QAccountData("accountData");

    public final QBaseData _super;

    // inherited
    public final DateTimePath<Date> createdAt;

    // inherited
    public final QUserData createdByUser;

    public final StringPath email = createString("email");

    public final ComparablePath<UUID> id = createComparable("id", UUID.class);

    // inherited
    public final DateTimePath<Date> modifiedAt;

    // inherited
    public final QUserData modifiedByUser;

    public final StringPath password = createString("password");

    public final QUserData user;

    public QAccountData(String variable) {
        this(AccountData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountData(Path<? extends AccountData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountData(PathMetadata metadata, PathInits inits) {
        this(AccountData.class, metadata, inits);
    }

    public QAccountData(Class<? extends AccountData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseData(type, metadata, inits);
        this.createdAt = _super.createdAt;
        this.createdByUser = _super.createdByUser;
        this.modifiedAt = _super.modifiedAt;
        this.modifiedByUser = _super.modifiedByUser;
        this.user = inits.isInitialized("user") ? new QUserData(forProperty("user"), inits.get("user")) : null;
    }

}
