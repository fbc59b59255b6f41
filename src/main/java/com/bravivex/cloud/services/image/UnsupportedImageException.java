package com.bravivex.cloud.services.image;

/**
 * The given file is no image that can be read; the cause tells why.
 */
public class UnsupportedImageException extends ImageStoreException {

    /**
     * A subclass, so catching ImageStoreException also catches this.
     */
    public UnsupportedImageException(Throwable cause) {
        super(cause);
    }
}
