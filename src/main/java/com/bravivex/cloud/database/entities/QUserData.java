/*
 * Querydsl query type for UserData, used to build type-checked queries over users and to walk into
 * their account, employments and crew assignments. The static userData instance is the usual root;
 * the constructors all funnel into the last one, which builds a QBaseData over the same metadata
 * and copies its audit paths into this object so they resolve to the same properties.
 */
package com.bravivex.cloud.database.entities;

import com.bravivex.cloud.database.types.ImageData;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SimplePath;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;
import java.util.UUID;

/**
 * QUserData is a Querydsl query type for UserData
 */
public class QUserData extends EntityPathBase<UserData> {

    private static final long serialVersionUID = -929906638L;

    /**
     * DIRECT2 is the default init depth for root instances: it decides which entity-valued paths,
     * here account, are built eagerly instead of left null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root alias named "userData"; a second alias for self-joins must be made with the
     * String constructor and a different name.
     */
    public static final QUserData userData = new QUserData("userData");

    /**
     * Path view of the BaseData superclass over identical metadata, so its properties render as
     * properties of this user path.
     */
    public final QBaseData _super;

    /**
     * Null whenever the inits passed in do not mark "account" as initialised, so account.x chains
     * need suitable inits.
     */
    public final QAccountData account;

    //inherited
    public final DateTimePath<Date> createdAt;

    //inherited
    public final QUserData createdByUser;

    public final ListPath<CrewAssignmentData, QCrewAssignmentData> crewAssignments = this.<CrewAssignmentData, QCrewAssignmentData>createList("crewAssignments", CrewAssignmentData.class, QCrewAssignmentData.class, PathInits.DIRECT2);

    public final StringPath email = createString("email");

    public final ListPath<EmploymentData, QEmploymentData> employments = this.<EmploymentData, QEmploymentData>createList("employments", EmploymentData.class, QEmploymentData.class, PathInits.DIRECT2);

    public final StringPath firstName = createString("firstName");

    public final ComparablePath<UUID> id = createComparable("id", UUID.class);

    public final SimplePath<ImageData> image = createSimple("image", ImageData.class);

    public final StringPath lastName = createString("lastName");

    //inherited
    public final DateTimePath<Date> modifiedAt;

    //inherited
    public final QUserData modifiedByUser;

    /**
     * Creates a root path for a query variable, e.g. new QUserData("u") lets two user aliases
     * appear in one join.
     */
    public QUserData(String variable) {
        this(UserData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing UserData path, keeping its runtime type and metadata and deriving inits
     * from that metadata with INITS as the root default.
     */
    public QUserData(Path<? extends UserData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserData(PathMetadata metadata, PathInits inits) {
        this(UserData.class, metadata, inits);
    }

    public QUserData(Class<? extends UserData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super must be assigned before the four audit fields below, which read from it;
        // reordering would throw a NullPointerException.
        this._super = new QBaseData(type, metadata, inits);
        this.account = inits.isInitialized("account") ? new QAccountData(forProperty("account"), inits.get("account")) : null;
        this.createdAt = _super.createdAt;
        this.createdByUser = _super.createdByUser;
        this.modifiedAt = _super.modifiedAt;
        this.modifiedByUser = _super.modifiedByUser;
    }

}
