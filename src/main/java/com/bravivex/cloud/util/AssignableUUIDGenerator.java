package com.bravivex.cloud.util;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.id.UUIDGenerator;

/**
 * Generates a UUID like Hibernate's uuid2, unless the entity already carries an id that a caller
 * set before saving.
 */
public class AssignableUUIDGenerator extends UUIDGenerator {

    @Override
    public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
        // Entities that are not Identifiable, or have a null id, get a fresh UUID from the
        // superclass.
        if (object instanceof Identifiable) {
            final Object id = ((Identifiable<?>) object).getId();
            // A preset id is kept as given; it must be Serializable or the cast fails.
            if (id != null)
                return (Serializable) id;
        }
        return super.generate(session, object);
    }

    /**
     * An entity whose id the generator can read.
     */
    public interface Identifiable<T> {
        T getId();
    }
}
