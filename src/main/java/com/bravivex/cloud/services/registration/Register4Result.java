package com.bravivex.cloud.services.registration;

/**
 * Marks results returned by the register-with-code step.
 */
public interface Register4Result {}
