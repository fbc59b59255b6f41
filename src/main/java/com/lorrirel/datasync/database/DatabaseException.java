package com.lorrirel.datasync.database;

/**
 * Raised by a Database when stored data cannot be read or written as asked.
 */
public class DatabaseException extends RuntimeException {
    /**
     * The exception is unchecked, so Database methods need not declare it.
     */
    public DatabaseException(String message) {
        super(message);
    }
}
