/*
 * Marker for the results that reset(email, password) may return.
 */
package com.bravivex.cloud.services.account.reset;

public interface Reset2Result extends ResetResult {}
