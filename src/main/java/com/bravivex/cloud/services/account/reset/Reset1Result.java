/*
 * Marker grouping first-step reset results, such as NotRegistered.
 */
package com.bravivex.cloud.services.account.reset;

public interface Reset1Result extends ResetResult {}
