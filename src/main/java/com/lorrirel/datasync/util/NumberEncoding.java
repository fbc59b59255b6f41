/*
 * Converts non-negative BigIntegers to and from digit strings in any radix from 2 to 66. Radixes
 * up to 36 use BigInteger's own toString and string constructor; larger ones use the private
 * encode/decode pair with the digit prefix and BigInteger base built once per radix in the static
 * block.
 */
package com.lorrirel.datasync.util;

import java.math.BigInteger;

public class NumberEncoding {

    /**
     * Position in this string is the digit value: '0' is 0, 'z' is 35, 'A' is 36, and the four
     * symbols take 62 to 65. The first 36 match BigInteger's lowercase digits, so both code paths
     * agree; from radix 64 on, '-' is a digit rather than a sign.
     */
    private static final String ALL_DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-.~";

    public static final int MIN_RADIX = 2;
    public static final int MAX_RADIX = ALL_DIGITS.length();


    /**
     * Indexed by radix minus MIN_RADIX; radix 62 sits at index 60 with digits 0-9a-zA-Z.
     */
    private static final String[] RADIX_DIGITS = new String[MAX_RADIX-MIN_RADIX+1];
    private static final BigInteger[] RADIX_BASE = new BigInteger[MAX_RADIX-MIN_RADIX+1];

    static {
        for ( int radix = MIN_RADIX; radix <= MAX_RADIX; radix++)     {
            RADIX_DIGITS[radix-MIN_RADIX] = ALL_DIGITS.substring(0, radix);
            RADIX_BASE[radix-MIN_RADIX] = BigInteger.valueOf(radix);
        }
    }

    public static String encode(BigInteger number, int radix) {
        checkNumber(number);
        // Character.MAX_RADIX is 36; a radix below 2 falls to the else branch, where checkRadix
        // rejects it.
        if ( MIN_RADIX <= radix && radix <= Character.MAX_RADIX ) {
            // Java's BigInteger has a built-in encode()-function for radix <= 36
            return number.toString(radix);
        } else {
            checkRadix(radix);
            int idx = radix-MIN_RADIX;
            return encode(number, RADIX_DIGITS[idx], RADIX_BASE[idx]);
        }
    }



    /**
     * A character outside the digit set throws NumberFormatException in both branches.
     */
    public static BigInteger decode(String str, int radix) {
        // The BigInteger constructor accepts a leading sign, so checkNumber is what rejects input
        // such as "-5".
        if ( MIN_RADIX <= radix && radix <= Character.MAX_RADIX ) {
            // Java's BigInteger has a built-in decode()-function for radix <= 36, too
            BigInteger number = new BigInteger(str, radix); // may throw a NumberFormatException
            checkNumber(number);
            return number;
        } else {
            checkRadix(radix);
            int idx = radix-MIN_RADIX;
            return decode(str, RADIX_DIGITS[idx], RADIX_BASE[idx]);
        }
    }






    private static void checkNumber(BigInteger number) {
        if ( number.signum() == -1) {
            throw new IllegalArgumentException("Number must not be negative. Only numbers equal to or greater than 0 are supported: "+number);
        }
    }

    private static void checkRadix(int radix) {
        if ( radix < MIN_RADIX || radix > MAX_RADIX ) {
            throw new IllegalArgumentException("Radix out of range: "+radix+". Allowed value range: "+MIN_RADIX+" to "+MAX_RADIX);
        }
    }




    /**
     * Repeated division by BASE yields digits least significant first, so each is inserted at the
     * front: 100 in radix 64 is 1*64+36, giving '1' and 'A', so "1A". Zero never enters the loop
     * and returns the first digit, '0'.
     */
    private static String encode(BigInteger number, String DIGITS, BigInteger BASE){
        if (number.compareTo(BigInteger.ZERO) < 0){
            throw new IllegalArgumentException("number must not be negative");
        }

        StringBuilder result = new StringBuilder();
        while (number.compareTo(BigInteger.ZERO) > 0){
            BigInteger[] divmod = number.divideAndRemainder(BASE);

            int digit = divmod[1].intValue();
            number = divmod[0];

            result.insert(0, DIGITS.charAt(digit));
        }

        if (result.length() == 0){
            return DIGITS.substring(0,1);
        }
        else{
            return result.toString();
        }
    }

    /**
     * Digit i counted from the right adds value*BASE^i, so "1A" in radix 64 is 36*1 + 1*64 = 100.
     * An empty string throws, while leading zero digits are accepted and do not change the value.
     */
    private static BigInteger decode(String string, String DIGITS, BigInteger BASE){
        if (string.length() == 0){
            throw new IllegalArgumentException("string must not be empty");
        }

        BigInteger result = BigInteger.ZERO;
        int digits = string.length();
        // reads the string from its last (least significant) digit onwards
        for (int index = 0; index < digits; index++){
            int digit = DIGITS.indexOf(string.charAt(digits-index-1));
            if (digit < 0){
                throw new NumberFormatException("For input string: \"" + string + "\" under radix " + DIGITS.length());
            }

            result = result.add(BigInteger.valueOf(digit).multiply(BASE.pow(index)));
        }
        return result;
    }


}
