/*
 * Builds the data source, the entity manager factory and the transaction manager of one JPA
 * persistence unit, and binds the repositories in AccountRepo's package to them by bean name. The
 * factory takes its entity classes from the package of Entities and its Hibernate settings from
 * JpaProperties, plus a fixed naming strategy.
 */
package com.bravivex.cloud.database;

import com.bravivex.cloud.database.entities.Entities;
import com.bravivex.cloud.database.repos.AccountRepo;

import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.jdbc.DataSourceBuilder;
import org.springframework.boot.autoconfigure.orm.jpa.JpaProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The application's own persistence unit, primary beside the datasync one: data source from
 * spring.datasource.*, Hibernate settings from spring.jpa.*, tables named with the nauti_ prefix,
 * and auditing of the created/modified columns by the session user.
 */
@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(
    basePackageClasses = AccountRepo.class,
    entityManagerFactoryRef = "entityManagerFactory",
    transactionManagerRef = "transactionManager"
)
@EnableJpaAuditing(auditorAwareRef = "sessionAuditorAware")
public class DatabaseConfig {

    /**
     * Names the persistence unit so that it stays apart from the other unit in the same context.
     */
    private static final String PERSISTENCE_UNIT = "bravivex";

    @Autowired
    private JpaProperties mJpaProperties;

    @Primary
    @Bean(name = "dataSource")
    @ConfigurationProperties(prefix = "spring.datasource")
    public DataSource dataSource() {
        return DataSourceBuilder.create().build();
    }

    @Primary
    @Bean(name = "entityManagerFactory")
    public LocalContainerEntityManagerFactoryBean entityManagerFactory(
        EntityManagerFactoryBuilder builder,
        @Qualifier(value = "dataSource") DataSource dataSource
    ) {
        // Settings read from spring.jpa come first, so the naming strategy put next replaces any
        // strategy configured there.
        final Map<String, String> props = mJpaProperties.getHibernateProperties(dataSource);
        props.put("hibernate.physical_naming_strategy", PhysicalNamingStrategy.class.getName());
        return builder
            .dataSource(dataSource)
            .packages(Entities.class)
            .persistenceUnit(PERSISTENCE_UNIT)
            .properties(props)
            .build();
    }

    /**
     * Its bean name must match transactionManagerRef above, as the factory's must match
     * entityManagerFactoryRef, or the repositories would not be wired to them.
     */
    @Primary
    @Bean(name = "transactionManager")
    public PlatformTransactionManager transactionManager(
        @Qualifier(value = "entityManagerFactory") EntityManagerFactory entityManagerFactory
    ) {
        return new JpaTransactionManager(entityManagerFactory);
    }

    /**
     * The method name gives the bean name sessionAuditorAware that auditorAwareRef points to, so
     * renaming the method breaks the auditing set-up.
     */
    @Bean
    public SessionAuditorAware sessionAuditorAware() {
        return new SessionAuditorAware();
    }
}
