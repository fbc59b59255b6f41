package com.lorrirel.datasync_springboot.database.types;

import com.lorrirel.datasync.util.DiscreteRangeSet;

import java.sql.Types;

/**
 * Stores a DiscreteRangeSet as its text form, e.g. "1:3,7", or "-" when empty.
 */
public class DiscreteRangeSetType extends ImmutableValueType {
    public DiscreteRangeSetType() {
        super(Types.LONGVARCHAR, DiscreteRangeSet.class);
    }

    @Override
    Object toColumn(Object value) {
        // The text must be the form fromString parses, or a stored value will not read back.
        return value.toString();
    }

    @Override
    Object fromColumn(Object column) {
        // The column's toString is used, so any driver type that prints the text works.
        return DiscreteRangeSet.fromString(column.toString());
    }
}
