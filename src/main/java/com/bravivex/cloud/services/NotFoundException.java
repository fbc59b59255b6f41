package com.bravivex.cloud.services;

/**
 * The {@code NotFoundException} is thrown whenever a service is asked to
 * retrieve data that it does not have.
 */
public class NotFoundException extends RuntimeException {

    /**
     * Unchecked, so service methods can throw it without declaring it.
     */
    public NotFoundException(String message) {
        super(message);
    }
}
