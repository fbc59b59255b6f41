/*
 * Builds relative storage paths: a two-level directory per realm from its name plus a hash of that
 * name, and a nested path per record payload from the creating peer's id, the record number and
 * the quality. The readable name parts and the hash parts keep distinct realms apart.
 */
package com.lorrirel.datasync.repository.files;

import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync.repository.record.payload.Quality;
import com.lorrirel.datasync.util.CollectionUtils;
import com.lorrirel.datasync.util.HashUtils;

import java.io.File;

public class DefaultFileStorageNamingStrategy implements FileStorageNamingStrategy {
    private static final String REALM_PARTS_SEPARATOR = "/";
    private static final int REALM_DIR_PARTS = 2;
    private static final long RECORD_NUMBER_DIV = 1000;

    @Override
    public String getRealmDir(Realm realm) {
        // Lowercasing before hashing makes realm names that differ only in case share one
        // directory.
        final String realmName = realm.getName().toLowerCase();
        final String realmHash = HashUtils.md5String(realmName);
        // Splits on the first slash only; "Photos/Summer Trip" gives "photos" and "summer trip",
        // and any further slashes stay in the second part until the next step turns them into
        // underscores.
        String[] parts = realmName.split(REALM_PARTS_SEPARATOR, REALM_DIR_PARTS);
        for(int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].replaceAll("[^a-z0-9.()\\[\\]_-]", "_");
        }

        final int hashPosIncrement = realmHash.length() / REALM_DIR_PARTS;
        int hashPos = 0;
        String[] finalParts = new String[REALM_DIR_PARTS];
        for(int i = 0; i < REALM_DIR_PARTS; i++) {
            // Each level gets one half of the hash, so a name without a slash still yields two
            // levels, the second being just "__" plus the hash half.
            finalParts[i] = (i < parts.length ? parts[i] : "") + "__" + realmHash.substring(hashPos, hashPos + hashPosIncrement);
            hashPos += hashPosIncrement;
        }

        return CollectionUtils.join(File.separator, finalParts);
    }

    @Override
    public String getPayloadFilepath(RecordId recordId, Quality quality) {
        final String peerIdString = recordId.getCreatingPeer().getUUID().toString().replaceAll("-", "");
        final long recordNumber = recordId.getRecordNumber();
        final int recordNumberDiv = (int) (recordNumber / RECORD_NUMBER_DIV);

        // Two three-character slices of the dashless peer UUID form the first two directory levels
        // and the record number divided by 1000 the third; peer "1234abcd..." with record 12345 at
        // HIGH gives 123/4ab/12/1234abcd..._12345_high.
        final String idPart1
                = peerIdString.substring(0, 3);
        final String idPart2 = peerIdString.substring(3, 6);
        final String numberPart = String.valueOf(recordNumberDiv);

        final String qualityPart;
        if(quality != null) {
            switch (quality) {
                case HIGH:
                    qualityPart = "high";
                    break;
                case MEDIUM:
                    qualityPart = "med";
                    break;
                case LOW:
                    qualityPart = "low";
                    break;
                default:
                    throw new IllegalArgumentException("unsupported quality: " + quality);
            }
        } else {
            qualityPart = "*";
        }

        final String filename = peerIdString + "_" + recordNumber + "_" + qualityPart;

        return CollectionUtils.join(File.separator, new String[] {idPart1, idPart2, numberPart, filename});
    }
}
