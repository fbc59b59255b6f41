package com.bravivex.cloud.services.account.reset;

/**
 * Marks results returned by the reset-with-code step.
 */
public interface Reset4Result extends ResetResult {}
