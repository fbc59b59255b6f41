/*
 * Provides the Querydsl query type for ConfigValueData, exposing string paths for the name key and
 * the value so queries are checked against the entity's property names and types. configValueData
 * is the default root; the other constructors wrap another path or given metadata.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QConfigValueData is a Querydsl query type for ConfigValueData
 */
public class QConfigValueData extends EntityPathBase<ConfigValueData> {

    private static final long serialVersionUID = -2055531123L;

    /**
     * Shared instance whose variable name is configValueData.
     */
    public static final QConfigValueData configValueData = new QConfigValueData("configValueData");

    public final StringPath name = createString("name");

    public final StringPath value = createString("value");

    public QConfigValueData(String variable) {
        super(ConfigValueData.class, PathMetadataFactory.forVariable(variable));
    }

    public QConfigValueData(Path<? extends ConfigValueData> path) {
        super(path.getType(), path.getMetadata());
    }

    public QConfigValueData(PathMetadata metadata) {
        super(ConfigValueData.class, metadata);
    }

}
