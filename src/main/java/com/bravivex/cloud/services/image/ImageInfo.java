package com.bravivex.cloud.services.image;

import java.io.File;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A user's stored image as the services hand it out. Not final, so link builders can proxy it.
 */
@Getter
@AllArgsConstructor
public class ImageInfo {

    private final String mimeType;

    private final String hash;

    private final long length;

    private final File file;
}
