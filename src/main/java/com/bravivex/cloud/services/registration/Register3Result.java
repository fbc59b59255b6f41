package com.bravivex.cloud.services.registration;

/**
 * Marks results returned by the register-with-token step.
 */
public interface Register3Result {}
