/*
 * Builds a separate JPA stack for the datasync tables. It consists of a data source bound from
 * datasync.database.source properties, an entity manager factory over the entities package in the
 * persistence unit "datasync", and a JPA transaction manager on that factory.
 * @EnableJpaRepositories points the repositories package at this factory and transaction manager
 * by bean name, so those repositories use this pair and not other beans of the same types.
 * Hibernate settings come from datasync.database.hibernate.* properties, and table names pass
 * through the prefixing physical naming strategy.
 */
package com.lorrirel.datasync_springboot.database;

import com.lorrirel.datasync_springboot.database.entities.Entities;
import com.lorrirel.datasync_springboot.database.repos.Repos;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.jdbc.DataSourceBuilder;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.boot.orm.jpa.hibernate.SpringImplicitNamingStrategy;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration(value = "datasyncDatabaseConfig")
@EnableTransactionManagement
@EnableJpaRepositories(
    basePackageClasses = Repos.class,
    entityManagerFactoryRef = "datasyncEntityManagerFactory",
    transactionManagerRef = "datasyncTransactionManager"
)
public class DatabaseConfig {

    /**
     * Persistence unit name given to the entity manager factory below.
     */
    private static final String PERSISTENCE_UNIT = "datasync";

    @Autowired
    private Environment env;

    /**
     * Properties under datasync.database.source are bound onto the DataSource after it is built;
     * the entity manager factory selects it through this bean name.
     */
    @Bean(name = "datasyncDataSource")
    @ConfigurationProperties(prefix = "datasync.database.source")
    public DataSource datasyncDataSource() {
        return DataSourceBuilder.create().build();
    }

    /**
     * Each value is taken straight from Environment.getProperty, so an unset property puts null
     * into the map under its Hibernate key.
     */
    private Map<String, Object> jpaProperties() {
        Map<String, Object> props = new HashMap<>();
        props.put("hibernate.show_sql", env.getProperty("datasync.database.hibernate.showSql"));
        props.put("hibernate.use_sql_comments", env.getProperty("datasync.database.hibernate.useSqlComments"));
        props.put("hibernate.format_sql", env.getProperty("datasync.database.hibernate.formatSql"));
        props.put("hibernate.hbm2ddl.auto", env.getProperty("datasync.database.hibernate.ddlAuto"));
        props.put("hibernate.generate_statistics", env.getProperty("datasync.database.hibernate.generateStats"));
        props.put("hibernate.dialect", env.getProperty("datasync.database.hibernate.dialect"));
        props.put("hibernate.jdbc.time_zone", env.getProperty("datasync.database.hibernate.timezone"));
        // Physical table names get the datasync_ prefix, and implicit names follow Spring Boot's
        // default strategy.
        props.put("hibernate.physical_naming_strategy", PhysicalNamingStrategy.class.getName());
        props.put("hibernate.implicit_naming_strategy", SpringImplicitNamingStrategy.class.getName());
        return props;
    }

    @Bean(name = "datasyncEntityManagerFactory")
    public LocalContainerEntityManagerFactoryBean datasyncEntityManagerFactory(
        EntityManagerFactoryBuilder builder,
        @Qualifier(value = "datasyncDataSource") DataSource datasyncDataSource
    ) {
        return builder
            .dataSource(datasyncDataSource)
            .packages(Entities.class)
            .persistenceUnit(PERSISTENCE_UNIT)
            .properties(jpaProperties())
            .build();
    }

    @Bean(name = "datasyncTransactionManager")
    public PlatformTransactionManager datasyncTransactionManager(
        @Qualifier(value = "datasyncEntityManagerFactory") EntityManagerFactory datasyncEntityManagerFactory
    ) {
        return new JpaTransactionManager(datasyncEntityManagerFactory);
    }
}
