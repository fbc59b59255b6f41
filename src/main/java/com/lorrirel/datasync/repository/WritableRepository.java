package com.lorrirel.datasync.repository;

/**
 * Writing functions of a repository.
 */
public interface WritableRepository {
}
