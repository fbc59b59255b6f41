/*
 * Hashes passwords with bcrypt at the configured cost and checks a raw password against a stored
 * hash.
 */
package com.bravivex.cloud.services;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class PasswordEncoder {

    private static final int BCRYPT_STRENGTH = Defaults.ACCOUNT_PASSWORD_ENCODER_STRENGTH;

    /**
     * Cost 11 means 2^11 = 2048 key-expansion rounds, and each encode uses a random salt, so equal
     * passwords give different hashes.
     */
    private final BCryptPasswordEncoder mBCrypt = new BCryptPasswordEncoder(BCRYPT_STRENGTH);

    public String encode(String rawPassword) {
        return mBCrypt.encode(rawPassword);
    }

    public boolean check(String rawPassword, String encodedPassword) {
        return mBCrypt.matches(rawPassword, encodedPassword);
    }
}
