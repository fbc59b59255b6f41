/*
 * Provides the Querydsl query type for CounterData, with a string path for the name key and a Long
 * number path for value, so comparisons and arithmetic on counters stay typed.
 */
package com.lorrirel.datasync_springboot.database.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCounterData is a Querydsl query type for CounterData
 */
public class QCounterData extends EntityPathBase<CounterData> {

    private static final long serialVersionUID = 193499066L;

    public static final QCounterData counterData = new QCounterData("counterData");

    public final StringPath name = createString("name");

    /**
     * The primitive long field is exposed boxed as Long because generic number paths cannot take a
     * primitive type.
     */
    public final NumberPath<Long> value = createNumber("value", Long.class);

    public QCounterData(String variable) {
        super(CounterData.class, PathMetadataFactory.forVariable(variable));
    }

    public QCounterData(Path<? extends CounterData> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCounterData(PathMetadata metadata) {
        super(CounterData.class, metadata);
    }

}
