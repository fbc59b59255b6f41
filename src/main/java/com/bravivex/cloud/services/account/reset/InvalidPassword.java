package com.bravivex.cloud.services.account.reset;

/**
 * Result of a second reset step: no password is given where it would be set at once.
 */
public class InvalidPassword implements Reset2Result {}
