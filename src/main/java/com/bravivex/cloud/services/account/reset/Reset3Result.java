/*
 * Marker for results resetWithToken may return, such as InvalidToken or ResetDone.
 */
package com.bravivex.cloud.services.account.reset;

public interface Reset3Result extends ResetResult {}
