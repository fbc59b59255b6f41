package com.bravivex.cloud.services.registration;

/**
 * No unexpired registration has the given token.
 */
public class InvalidToken implements Register3Result {}
