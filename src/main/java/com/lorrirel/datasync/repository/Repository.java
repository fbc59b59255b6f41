/*
 * Joins the readable and writable repository interfaces into one type, adding nothing.
 */
package com.lorrirel.datasync.repository;

public interface Repository extends ReadableRepository, WritableRepository {
}
