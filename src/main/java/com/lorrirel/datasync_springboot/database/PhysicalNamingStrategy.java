/*
 * Extends Spring's physical naming so that every table name gets a datasync_ prefix; other
 * identifiers keep the inherited naming.
 */
package com.lorrirel.datasync_springboot.database;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;
import org.springframework.boot.orm.jpa.hibernate.SpringPhysicalNamingStrategy;

public class PhysicalNamingStrategy extends SpringPhysicalNamingStrategy {

    private static final String PREFIX = "datasync_";

    @Override
    public Identifier toPhysicalTableName(Identifier name, JdbcEnvironment jdbcEnvironment) {
        return applyPrefix(super.toPhysicalTableName(name, jdbcEnvironment));
    }

    private Identifier applyPrefix(Identifier identifier) {
        // The quoting flag is kept; for example, a table Spring names foo_bar becomes
        // datasync_foo_bar.
        return new Identifier(PREFIX + identifier.getText(), identifier.isQuoted());
    }
}
