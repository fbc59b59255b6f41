/*
 * Result when no unexpired pending reset matches the given token.
 */
package com.bravivex.cloud.services.account.reset;

public class InvalidToken implements Reset3Result {}
