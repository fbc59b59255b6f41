/*
 * Maps a realm to a directory and a record id plus quality to a file path; FileStorage resolves
 * the second under the first.
 */
package com.lorrirel.datasync.repository.files;

import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync.repository.record.payload.Quality;

public interface FileStorageNamingStrategy {
    String getRealmDir(Realm realm);
    String getPayloadFilepath(RecordId recordId, Quality quality);
}
