package com.bravivex.cloud.util;

import java.io.File;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A request body saved to a temporary file.
 */
@Getter
@AllArgsConstructor
public class UploadedFile {

    /**
     * Location of the saved body; this class does not delete it.
     */
    private final File file;
}
