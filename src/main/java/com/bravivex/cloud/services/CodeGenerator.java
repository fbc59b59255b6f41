/*
 * Produces random numeric codes of a requested length, drawing each character from a
 * SecureRandom-backed generator limited to the digits 0 through 9.
 */
package com.bravivex.cloud.services;

import java.security.SecureRandom;

import org.apache.commons.text.CharacterPredicates;
import org.apache.commons.text.RandomStringGenerator;
import org.springframework.stereotype.Service;

@Service
public class CodeGenerator {

    private final SecureRandom mRandom = new SecureRandom();

    private final RandomStringGenerator mGenerator;

    public CodeGenerator() {
        mGenerator = new RandomStringGenerator.Builder()
                .withinRange('0', '9')
                .filteredBy(CharacterPredicates.DIGITS)
                .usingRandom(mRandom::nextInt)
                .build();
    }

    /**
     * The result is a string, so leading zeros are kept: a length of 10 always gives ten
     * characters.
     */
    public String generate(int length) {
        return mGenerator.generate(length);
    }
}
