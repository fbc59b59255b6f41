/*
 * Holds fixed settings for account verification, token and code lengths, expiry durations and
 * password hashing cost.
 */
package com.bravivex.cloud.services;

public final class Defaults {

    public static final boolean ACCOUNT_VERIFY_REQUIRED = false;

    public static final long ACCOUNT_VERIFY_EXPIRY_DURATION_MILLIS    = 3_600_000L;            // 1 hour

    public static final int ACCOUNT_VERIFY_TOKEN_LENGTH = 100;
    public static final int ACCOUNT_VERIFY_CODE_LENGTH  = 10;

    /**
     * Needs the long suffix because 2,592,000,000 exceeds the int maximum of 2,147,483,647.
     */
    public static final long ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS = 2_592_000_000L;      // 30 days

    public static final int ACCOUNT_AUTH_TOKEN_LENGTH = 100;

    public static final int ACCOUNT_PASSWORD_ENCODER_STRENGTH = 11;
}
