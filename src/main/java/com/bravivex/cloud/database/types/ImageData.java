package com.bravivex.cloud.database.types;

import java.io.Serializable;

import lombok.Value;

/**
 * A stored image as the four columns of its owner hold it: file name, MIME type, hash and length.
 */
@Value
public class ImageData implements Serializable {

    /**
     * Must stay Serializable, as ImageDataType hands the value itself out as its cached form.
     */
    private static final long serialVersionUID = 1L;

    String filename;

    String mimeType;

    String hash;

    /**
     * Primitive, so a missing length column reads as 0.
     */
    long length;
}
