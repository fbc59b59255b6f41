/*
 * Common supertype of the step result interfaces, carrying no members itself.
 */
package com.bravivex.cloud.services.account.reset;

public interface ResetResult {}
