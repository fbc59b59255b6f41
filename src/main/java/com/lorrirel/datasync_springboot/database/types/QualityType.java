package com.lorrirel.datasync_springboot.database.types;

import com.lorrirel.datasync.repository.record.payload.Quality;

import java.sql.Types;

import org.hibernate.HibernateException;

/**
 * Stores a Quality as its level (HIGH 100, MEDIUM 50, LOW 0), so SQL compares qualities in their
 * order; the enum's ordinals run the other way.
 */
public class QualityType extends ImmutableValueType {
    public QualityType() {
        super(Types.INTEGER, Quality.class);
    }

    @Override
    Object toColumn(Object value) {
        switch ((Quality) value) {
            case HIGH:
                return 100;
            case MEDIUM:
                return 50;
            case LOW:
                return 0;
        }
        // Only a Quality outside the three cases above reaches this. nullSafeSet never passes a
        // null.
        throw new HibernateException("Unsupported quality: " + value);
    }

    @Override
    Object fromColumn(Object column) {
        // The column is read as a Number, so an Integer, Long or BigDecimal from the driver all
        // work. A level of 50.9 is truncated to 50.
        switch (((Number) column).intValue()) {
            case 100:
                return Quality.HIGH;
            case 50:
                return Quality.MEDIUM;
            case 0:
                return Quality.LOW;
        }
        // Any other level, such as 75, fails here and is not rounded to a neighbour.
        throw new HibernateException("Unsupported quality level: " + column);
    }
}
