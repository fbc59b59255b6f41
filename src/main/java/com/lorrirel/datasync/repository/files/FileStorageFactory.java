/*
 * Holds a root directory and naming strategy and builds a new FileStorage for each realm from
 * them, so every storage it creates shares the same root and path rules; nothing is cached between
 * create calls.
 */
package com.lorrirel.datasync.repository.files;

import com.lorrirel.datasync.repository.Realm;

import java.io.File;

public class FileStorageFactory {
    private final File mRootDir;
    private final FileStorageNamingStrategy mNamingStrategy;

    public FileStorageFactory(File rootDir, FileStorageNamingStrategy namingStrategy) {
        mRootDir = rootDir;
        mNamingStrategy = namingStrategy;
    }

    public File getRootDir() {
        return mRootDir;
    }

    public FileStorageNamingStrategy getNamingStrategy() {
        return mNamingStrategy;
    }

    public FileStorage create(Realm realm) {
        return new FileStorage(realm, mRootDir, mNamingStrategy);
    }
}
