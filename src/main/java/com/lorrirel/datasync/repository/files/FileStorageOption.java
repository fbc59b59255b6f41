package com.lorrirel.datasync.repository.files;

/**
 * How a source file is brought into storage by FileStorage.add.
 */
public enum FileStorageOption {
    /** link file instead of copy it */
    LINK,

    /** move file instead of copy it */
    MOVE,

    /** copy file */
    COPY
}
