/*
 * Adds no members to DataProcessor; DataSyncService receives an implementation through constructor
 * injection.
 */
package com.lorrirel.datasync_springboot;

import com.lorrirel.datasync.repository.processing.DataProcessor;

public interface DataSyncProcessor extends DataProcessor {
}
