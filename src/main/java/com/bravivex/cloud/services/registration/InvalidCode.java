package com.bravivex.cloud.services.registration;

/**
 * No unexpired registration has the given e-mail and code.
 */
public class InvalidCode implements Register4Result {}
