/*
 * Gives every entity table Spring's default physical name with nauti_ in front, so the logical
 * name Account becomes account and then nauti_account.
 */
package com.bravivex.cloud.database;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;
import org.springframework.boot.orm.jpa.hibernate.SpringPhysicalNamingStrategy;

public class PhysicalNamingStrategy extends SpringPhysicalNamingStrategy {

    private static final String PREFIX = "nauti_";

    @Override
    public Identifier toPhysicalTableName(Identifier name, JdbcEnvironment jdbcEnvironment) {
        return applyPrefix(super.toPhysicalTableName(name, jdbcEnvironment));
    }

    private Identifier applyPrefix(Identifier identifier) {
        // Keeps the quoted flag, so a quoted name stays quoted with the prefix included.
        return new Identifier(PREFIX + identifier.getText(), identifier.isQuoted());
    }

}
