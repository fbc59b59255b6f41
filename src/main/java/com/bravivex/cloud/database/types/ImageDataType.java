/*
 * Tells Hibernate how to read and write an immutable ImageData value as one composite of four
 * columns. Property names, property types and the column slots in nullSafeGet and nullSafeSet all
 * share one index order. Because the value never changes, the copy, cache and merge hooks hand the
 * same instance back.
 */
package com.bravivex.cloud.database.types;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;
import org.hibernate.type.Type;
import org.hibernate.usertype.CompositeUserType;

/**
 * Maps an {@link ImageData} onto four columns, in this order: file name, MIME type, hash, length.
 * A null file name reads as no image.
 */
public class ImageDataType implements CompositeUserType {

    /**
     * The index order here must match the switch in getPropertyValue and the column offsets used
     * when reading and writing.
     */
    private static final String[] PROPERTY_NAMES = {"filename", "mimeType", "hash", "length"};

    private static final Type[] PROPERTY_TYPES = {StringType.INSTANCE, StringType.INSTANCE, StringType.INSTANCE, LongType.INSTANCE};

    @Override
    public String[] getPropertyNames() {
        return PROPERTY_NAMES;
    }

    @Override
    public Type[] getPropertyTypes() {
        return PROPERTY_TYPES;
    }

    /**
     * Index 3 returns the long length boxed as Long, and any index outside 0 to 3 throws
     * HibernateException.
     */
    @Override
    public Object getPropertyValue(Object component, int property) throws HibernateException {
        final ImageData image = (ImageData) component;
        switch (property) {
            case 0: return image.getFilename();
            case 1: return image.getMimeType();
            case 2: return image.getHash();
            case 3: return image.getLength();
            default: throw new HibernateException("no such property: " + property);
        }
    }

    @Override
    public void setPropertyValue(Object component, int property, Object value) throws HibernateException {
        // ImageData has only final fields and no setters, so a changed image must be stored as a
        // whole new value.
        throw new UnsupportedOperationException("ImageData is immutable");
    }

    @Override
    public Class returnedClass() {
        return ImageData.class;
    }

    @Override
    public boolean equals(Object x, Object y) throws HibernateException {
        // Relies on the equals that ImageData gets over all four fields, so two images differing
        // only in hash count as changed.
        return Objects.equals(x, y);
    }

    @Override
    public int hashCode(Object x) throws HibernateException {
        return Objects.hashCode(x);
    }

    /**
     * A row with file name "a.png", MIME type "image/png" and null hash and length reads as
     * ImageData("a.png", "image/png", null, 0); with a null file name the other three columns are
     * not read at all.
     */
    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, SessionImplementor session, Object owner) throws HibernateException, SQLException {
        final String filename = StringType.INSTANCE.nullSafeGet(rs, names[0], session);
        if (filename == null)
            return null;

        final String mimeType = StringType.INSTANCE.nullSafeGet(rs, names[1], session);
        final String hash = StringType.INSTANCE.nullSafeGet(rs, names[2], session);
        final Long length = LongType.INSTANCE.nullSafeGet(rs, names[3], session);
        return new ImageData(filename, mimeType, hash, length != null ? length : 0L);
    }

    /**
     * A null value writes null into all four columns from index onward, in property order.
     */
    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index, SessionImplementor session) throws HibernateException, SQLException {
        final ImageData image = (ImageData) value;
        StringType.INSTANCE.nullSafeSet(st, image != null ? image.getFilename() : null, index, session);
        StringType.INSTANCE.nullSafeSet(st, image != null ? image.getMimeType() : null, index + 1, session);
        StringType.INSTANCE.nullSafeSet(st, image != null ? image.getHash() : null, index + 2, session);
        LongType.INSTANCE.nullSafeSet(st, image != null ? image.getLength() : null, index + 3, session);
    }

    /**
     * Returns the same instance, since isMutable is false and an ImageData cannot change.
     */
    @Override
    public Object deepCopy(Object value) throws HibernateException {
        return value;
    }

    @Override
    public boolean isMutable() {
        return false;
    }

    /**
     * ImageData is Serializable, so the cached form is the value itself and assemble returns it
     * unchanged.
     */
    @Override
    public Serializable disassemble(Object value, SessionImplementor session) throws HibernateException {
        return (Serializable) value;
    }

    @Override
    public Object assemble(Serializable cached, SessionImplementor session, Object owner) throws HibernateException {
        return cached;
    }

    /**
     * Merging takes the detached value as it is, as with any immutable type.
     */
    @Override
    public Object replace(Object original, Object target, SessionImplementor session, Object owner) throws HibernateException {
        return original;
    }
}
