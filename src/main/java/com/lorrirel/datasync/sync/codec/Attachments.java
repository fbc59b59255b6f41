package com.lorrirel.datasync.sync.codec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The files and binaries that travel next to an encoded message. Each list keeps the order of its
 * indexes, counted from 0 and apart from the other list.
 */
public class Attachments {
    private static final Attachments NONE = new Attachments(Collections.<File>emptyList(), Collections.<byte[]>emptyList());

    private final List<File> mFiles;
    private final List<byte[]> mBinaries;

    private Attachments(List<File> files, List<byte[]> binaries) {
        mFiles = files;
        mBinaries = binaries;
    }

    /**
     * Shared empty instance; its lists cannot be added to.
     */
    public static Attachments none() {
        return NONE;
    }

    public static Attachments mutable() {
        // Each call gets its own lists, so encoders filling one never touch another.
        return new Attachments(new ArrayList<File>(), new ArrayList<byte[]>());
    }

    public boolean isEmpty() {
        // Empty only when both the files and the binaries are.
        return mFiles.isEmpty() && mBinaries.isEmpty();
    }

    public List<File> getFiles() {
        // This is the live list. Encoders add to it directly.
        return mFiles;
    }

    public List<byte[]> getBinaries() {
        return mBinaries;
    }
}
