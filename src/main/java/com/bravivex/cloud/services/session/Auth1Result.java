package com.bravivex.cloud.services.session;

/**
 * Marks results returned by the log-in step.
 */
public interface Auth1Result {}
