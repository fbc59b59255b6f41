package com.bravivex.cloud.services.account.reset;

/**
 * Result for both the second and third steps.
 */
public class ResetDone implements Reset2Result, Reset3Result {}
