package com.bravivex.cloud.services.image;

/**
 * An image could not be stored.
 */
public class ImageStoreException extends Exception {

    /**
     * The cause carries the underlying read or write failure.
     */
    public ImageStoreException(Throwable cause) {
        super(cause);
    }
}
