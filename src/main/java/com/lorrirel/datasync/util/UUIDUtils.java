/*
 * Maps UUIDs one-to-one onto the integers 0 to 2^128-1 and, through NumberEncoding, onto digit
 * strings in a chosen radix. toBigInteger reads the 128 bits as an unsigned number, and
 * fromBigInteger range-checks a number and writes it back into two longs.
 */
package com.lorrirel.datasync.util;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public class UUIDUtils {

    private static final Charset ASCII_CHARSET = Charset.forName("ASCII");



    /**
     * The biggest number that can be represented by a UUID
     * 2^128 - 1 = 340282366920938463463374607431768211455
     * -> used by UUID to BigInteger (and vice versa) converters
     */
    public static final BigInteger MAX_NUMBER = BigInteger.valueOf(2).pow(128).subtract(BigInteger.ONE);


    public static BigInteger toBigInteger(UUID uuid) {
        long msb = uuid.getMostSignificantBits();
        long lsb = uuid.getLeastSignificantBits();
        byte[] bytes;
        // When the high half is zero only the low 8 bytes are used; BigInteger(1, ...) reads the
        // bytes as unsigned, so both branches give the same value.
        if ( msb == 0L ) {
            ByteBuffer uuidBuffer = ByteBuffer.allocate(8);
            uuidBuffer.putLong(lsb);
            bytes = uuidBuffer.array();
        } else {
            ByteBuffer uuidBuffer = ByteBuffer.allocate(16);
            uuidBuffer.putLong(msb);
            uuidBuffer.putLong(lsb);
            bytes = uuidBuffer.array();
        }
        return new BigInteger(1, bytes);
    }

    public static UUID fromBigInteger(BigInteger number) {
        if ( number == null ) {
            throw new NullPointerException("number must not be null");
        }
        if ( number.compareTo(BigInteger.ZERO) < 0 || number.compareTo(MAX_NUMBER) > 0 ) {
            throw new IllegalArgumentException("number has to be in range 0 to "+MAX_NUMBER+". Given: "+number);
        }

        // toByteArray adds a leading zero sign byte when the top bit is set, so numbers of 2^127
        // or more give 17 bytes and only the last 16 are kept. Shorter arrays are zero-padded in
        // front: 255 gives [0x00, 0xFF] and follows 14 zero bytes.
        byte[] bytes = number.toByteArray();




        ByteBuffer uuidBuffer = ByteBuffer.allocate(16);

        if ( bytes.length >= 16 ) {
            uuidBuffer.put(bytes, bytes.length-16, 16);
        } else {
            for(int i=0; i<16-bytes.length; i++) {
                uuidBuffer.put((byte)0);
            }
            uuidBuffer.put(bytes);
        }

        // flip resets the position to 0 so the two getLong calls read back what was written, high
        // half first.
        uuidBuffer.flip();
        long msb = uuidBuffer.getLong();
        long lsb = uuidBuffer.getLong();

        return new UUID(msb, lsb);
    }



    public static String toString(UUID uuid, int radix) {
        return NumberEncoding.encode(toBigInteger(uuid), radix);
    }

    /**
     * decode throws NumberFormatException for a bad digit, and a value above 2^128-1 is rejected
     * by fromBigInteger.
     */
    public static UUID fromString(String str, int radix) {
        return fromBigInteger(NumberEncoding.decode(str, radix));
    }




}
