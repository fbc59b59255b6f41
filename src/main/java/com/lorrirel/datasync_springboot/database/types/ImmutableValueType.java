/*
 * Hibernate user type base that maps an immutable value to one column of a fixed SQL type;
 * subclasses supply only the conversion to and from the column form. Reads, writes and
 * second-level cache entries all go through toColumn and fromColumn, with null passed straight
 * through on every path, so a subclass never sees null.
 */
package com.lorrirel.datasync_springboot.database.types;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.usertype.UserType;

/**
 * Maps an immutable value to one column through its column form (a String or an Integer); SQL NULL
 * is a null value.
 */
abstract class ImmutableValueType implements UserType {
    private final int mSqlType;
    private final Class<?> mReturnedClass;

    ImmutableValueType(int sqlType, Class<?> returnedClass) {
        mSqlType = sqlType;
        mReturnedClass = returnedClass;
    }

    /**
     * Returns a String or Integer for the column; disassemble casts the result to Serializable, so
     * it must be serializable.
     */
    abstract Object toColumn(Object value);

    abstract Object fromColumn(Object column);

    @Override
    public int[] sqlTypes() {
        return new int[] { mSqlType };
    }

    @Override
    public Class returnedClass() {
        return mReturnedClass;
    }

    @Override
    public boolean equals(Object x, Object y) {
        return Objects.equals(x, y);
    }

    @Override
    public int hashCode(Object x) {
        return Objects.hashCode(x);
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, SessionImplementor session, Object owner) throws SQLException {
        // Only the first column name is read, matching the single entry in sqlTypes.
        Object column = rs.getObject(names[0]);
        return column != null ? fromColumn(column) : null;
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index, SessionImplementor session) throws SQLException {
        if (value == null) {
            st.setNull(index, mSqlType);
        } else {
            st.setObject(index, toColumn(value), mSqlType);
        }
    }

    @Override
    public Object deepCopy(Object value) {
        // Returning the same instance is enough because values never change after creation, which
        // isMutable also reports.
        return value;
    }

    @Override
    public boolean isMutable() {
        return false;
    }

    @Override
    public Serializable disassemble(Object value) {
        return value != null ? (Serializable) toColumn(value) : null;
    }

    @Override
    public Object assemble(Serializable cached, Object owner) {
        return cached != null ? fromColumn(cached) : null;
    }

    @Override
    public Object replace(Object original, Object target, Object owner) {
        return original;
    }
}
