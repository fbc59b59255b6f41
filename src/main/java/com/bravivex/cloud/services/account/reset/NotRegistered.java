/*
 * Result of a reset request for an email without an account.
 */
package com.bravivex.cloud.services.account.reset;

public class NotRegistered implements Reset1Result, Reset2Result {}
