/*
 * Base for entity services that hands subclasses the container-injected JPA EntityManager. It also
 * offers a load-state check for entities or lazy associations, and typed reference lookups by UUID
 * for account, user, company and ship entities.
 */
package com.bravivex.cloud.services;

import com.bravivex.cloud.database.entities.AccountData;
import com.bravivex.cloud.database.entities.CompanyData;
import com.bravivex.cloud.database.entities.ShipData;
import com.bravivex.cloud.database.entities.UserData;

import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceUnitUtil;

public abstract class AbstractEntityService {

    @PersistenceContext
    private EntityManager mEntityManager;

    protected EntityManager getEntityManager() {
        return mEntityManager;
    }

    /**
     * Returns false for a lazy association that has not been fetched, so callers can skip touching
     * it and avoid triggering a load.
     */
    protected boolean isDataLoaded(Object data) {
        PersistenceUnitUtil util = getEntityManager().getEntityManagerFactory().getPersistenceUnitUtil();
        return util.isLoaded(data);
    }

    /**
     * getReference returns a proxy without querying, so a missing row only shows up when the
     * proxy's state is first read.
     */
    protected AccountData accountDataRef(UUID id) {
        return mEntityManager.getReference(AccountData.class, id);
    }

    protected UserData userDataRef(UUID id) {
        return mEntityManager.getReference(UserData.class, id);
    }

    protected CompanyData companyDataRef(UUID id) {
        return mEntityManager.getReference(CompanyData.class, id);
    }

    protected ShipData shipDataRef(UUID id) {
        return mEntityManager.getReference(ShipData.class, id);
    }
}
