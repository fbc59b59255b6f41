package com.bravivex.cloud.services.account.reset;

/**
 * Result for both the first and second steps.
 */
public class VerificationPending implements Reset1Result, Reset2Result {}
