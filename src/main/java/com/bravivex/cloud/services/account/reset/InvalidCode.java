package com.bravivex.cloud.services.account.reset;

/**
 * Result of the reset-with-code step: no unexpired reset has the given e-mail and code.
 */
public class InvalidCode implements Reset4Result {}
