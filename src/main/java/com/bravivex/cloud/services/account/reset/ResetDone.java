package com.bravivex.cloud.services.account.reset;

/**
 * Result for the second, third and code steps.
 */
public class ResetDone implements Reset2Result, Reset3Result, Reset4Result {}
