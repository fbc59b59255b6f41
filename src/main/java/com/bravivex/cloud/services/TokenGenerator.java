/*
 * Produces random tokens of a requested length from lowercase letters a to z and digits, using a
 * SecureRandom source.
 */
package com.bravivex.cloud.services;

import java.security.SecureRandom;

import org.apache.commons.text.CharacterPredicate;
import org.apache.commons.text.CharacterPredicates;
import org.apache.commons.text.RandomStringGenerator;
import org.springframework.stereotype.Service;

@Service
public class TokenGenerator {

    private final SecureRandom mRandom = new SecureRandom();

    private final RandomStringGenerator mGenerator;

    public TokenGenerator() {
        // Candidates span '0' to 'z', a range that also holds punctuation and uppercase letters. A
        // character is kept when it passes either predicate, so only 0-9 and a-z remain.
        mGenerator = new RandomStringGenerator.Builder()
                .withinRange('0', 'z')
                .filteredBy(LOWERCASE_LETTER, CharacterPredicates.DIGITS)
                .usingRandom(mRandom::nextInt)
                .build();
    }

    public String generate(int length) {
        return mGenerator.generate(length);
    }

    /*
     * Accepts lowercase letters only
     */
    private static final CharacterPredicate LOWERCASE_LETTER = new CharacterPredicate() {

        @Override
        public boolean test(int codePoint) {
            return Character.isLowerCase(codePoint);
        }
    };
}
