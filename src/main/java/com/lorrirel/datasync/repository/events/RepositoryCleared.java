/*
 * Event object carrying only the repository that was cleared, created through the static with
 * factory; its toString prints the repository's realm and needs a non-null repository.
 */
package com.lorrirel.datasync.repository.events;

import com.lorrirel.datasync.repository.Repository;

public class RepositoryCleared implements RepositoryEvent {
    private final Repository mRepository;

    private RepositoryCleared(final Repository repository) {
        mRepository = repository;
    }

    public static RepositoryCleared with(final Repository repository)  {
        return new RepositoryCleared(repository);
    }

    public Repository getRepository() {
        return mRepository;
    }

    @Override
    public String toString() {
        return "RepositoryCleared: realm=" + mRepository.getRealm();
    }
}
