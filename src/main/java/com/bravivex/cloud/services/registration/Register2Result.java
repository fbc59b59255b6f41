package com.bravivex.cloud.services.registration;

/**
 * Marks results returned by the register step.
 */
public interface Register2Result {}
