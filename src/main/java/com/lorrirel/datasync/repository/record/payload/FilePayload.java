/*
 * Payload variant that refers to a file, tagged FILE, answering true to the file check and
 * returning itself from the file cast, with getFile as another name for the typed data.
 */
package com.lorrirel.datasync.repository.record.payload;

import com.lorrirel.datasync.repository.Metadata;

import java.io.File;

public class FilePayload extends Payload {
    public FilePayload(Quality quality, Metadata meta, File data) {
        super(quality, meta, DataType.FILE, data);
    }

    @Override
    public File getData() {
        // The cast holds because the constructor accepts only a File.
        return (File)super.getData();
    }

    @Override
    public boolean isFilePayload() {
        return true;
    }

    @Override
    public FilePayload asFilePayload() {
        return this;
    }

    @Override
    public String toString() {
        return "FilePayload[quality=" + getQuality() + "]";
    }

    public File getFile() {
        return getData();
    }

    public FilePayload withFile(File otherFile) {
        // Returns this when the files are equal, otherwise a new payload keeping quality and
        // metadata; the current file must be non-null for the comparison.
        return getFile().equals(otherFile) ? this : new FilePayload(getQuality(), getMeta(), otherFile);
    }
}
