/*
 * Places payload files for one realm under a directory derived once from the root and the naming
 * strategy, by linking, moving or copying them there. Records flow down through the store
 * overloads: a collection of records, then one record's payloads, then one payload, then add,
 * which picks the file operation. File payloads come back pointing at their new location, other
 * payloads pass through untouched, and failed ones are dropped from the record.
 */
package com.lorrirel.datasync.repository.files;

import com.lorrirel.datasync.repository.InternalRepository;
import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;
import com.lorrirel.datasync.repository.record.payload.FilePayload;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.PayloadsByQuality;
import com.lorrirel.datasync.repository.record.payload.Quality;
import com.lorrirel.datasync.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

public class FileStorage {
    private static final Logger logger = Logger.getLogger(InternalRepository.class.getName());

    private final File mRealmDir;
    private final FileStorageNamingStrategy mNamingStrategy;


    public FileStorage(Realm realm, File rootDir, FileStorageNamingStrategy namingStrategy) {
        mRealmDir = new File(rootDir, namingStrategy.getRealmDir(realm));
        mNamingStrategy = namingStrategy;
    }



    public Collection<RecordWithPayloads> store(Collection<RecordWithPayloads> payloads, FileStorageOption option) {
        // Keeps input order and size, one result per source record.
        final ArrayList<RecordWithPayloads> res = new ArrayList<>(payloads.size());
        for(RecordWithPayloads source : payloads) {
            res.add(store(source, option));
        }
        return res;
    }


    public RecordWithPayloads store(RecordWithPayloads payloads, FileStorageOption option) {
        final RecordId recordId = payloads.getRecordId();
        // Starts empty and keeps only payloads that were stored, so the returned record can hold
        // fewer payloads than it came with; the return value of add is reassigned each time.
        PayloadsByQuality res = PayloadsByQuality.none();
        for(Payload payload : payloads.getPayloads()) {
            Payload transfered = store(recordId, payload, option);
            if(transfered != null) {
                res = res.add(transfered);
            }
        }

        return payloads.replacePayloads(res);
    }

    public Payload store(RecordId recordId, Payload payload, FileStorageOption option) {
        // Non-file payloads need no storage and are returned as they are.
        if(payload.isFilePayload() == false) {
            return payload;
        }

        final FilePayload filePayload = payload.asFilePayload();
        final File source = filePayload.getData();

        final File dest = add(recordId, payload.getQuality(), source, option);
        if(dest != null) {
            return filePayload.withFile(dest);
        }

        // Null tells the caller the payload failed; the record-level store leaves it out.
        logger.warning("Did fail to store payload, maybe roll back changes somehow? (recId="+recordId+", quality="+payload.getQuality()+", option="+option+")");
        return null;
    }

    public File add(RecordId recordId, Quality quality, File source, FileStorageOption option) {
        // A null option makes this switch throw NullPointerException before any case runs.
        switch (option) {
            case LINK:
                return linkFile(recordId, quality, source);
            case MOVE:
                return moveFile(recordId, quality, source);
            case COPY:
                return copyFile(recordId, quality, source);
            default:
                throw new IllegalArgumentException("unsupported storage option: " + option);
        }
    }

    public boolean remove(RecordId recordId, Quality quality) {
        return FileUtils.delete(getFileRef(recordId, quality));
    }

    public boolean remove(RecordId recordId) {
        final File patternFile = getFileRef(recordId, null);
        logger.warning("Not implemented! delete files by pattern: " + patternFile);
        return false;
    }

    public boolean removeAll() {
        // Targets the whole realm directory rather than single files, so all payloads of the realm
        // go at once when the delete succeeds.
        return FileUtils.delete(mRealmDir);
    }


    private File linkFile(RecordId recordId, Quality quality, File source) {
        final File dest = getFileRef(recordId, quality);
        // A source already at its storage path is left alone and reported as stored, so storing
        // the same file again does nothing instead of linking a file to itself.
        if(dest.equals(source) == false) {
            return FileUtils.link( source, dest) ? dest : null;
        }
        return dest;
    }

    private File moveFile(RecordId recordId, Quality quality, File source) {
        final File dest = getFileRef(recordId, quality);
        // Same short-circuit as linking; moving a file onto itself is skipped.
        if(dest.equals(source) == false) {
            return FileUtils.move(source, dest) ? dest : null;
        }
        return dest;
    }

    private File copyFile(RecordId recordId, Quality quality, File source) {
        final File dest = getFileRef(recordId, quality);
        if(dest.equals(source) == false) {
            return FileUtils.copy(source, dest) ? dest : null;
        }
        return dest;
    }

    private File getFileRef(RecordId recordId, Quality quality) {
        // Paths from the naming strategy are relative and are resolved under the realm directory.
        return new File(mRealmDir, mNamingStrategy.getPayloadFilepath(recordId, quality));
    }
}
