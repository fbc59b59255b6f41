package com.bravivex.cloud.services.account.reset;

/**
 * Result of a second reset step.
 */
public class InvalidPassword implements Reset2Result {}
