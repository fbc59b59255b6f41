/*
 * Computes message digests of files, streams, byte arrays and strings, and converts between bytes
 * and lowercase hex. Every digest overload ends in the stream or the byte-array variant: files are
 * opened as streams, strings become UTF-8 bytes, and the String-returning variants hex-encode the
 * result. An unknown algorithm, a missing file, a read error or a null input yields null, which
 * bytesToHex passes through unchanged.
 */
package com.lorrirel.datasync.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public static final String DIGEST_SHA1 = "SHA-1";
    public static final String DIGEST_MD5 = "MD5";

    /**
     * Turns an unsupported algorithm name into null instead of an exception; each digest overload
     * returns that null as its own result.
     */
    private static MessageDigest getAlgorithm(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static byte[] digest(String algorithm, File data) {
        // A null, missing or directory path returns null without opening anything; other open or
        // read failures are caught below.
        if (data == null || !data.exists() || data.isDirectory())
            return null;
        try (FileInputStream fis = new FileInputStream(data)) {
            return digest(algorithm, fis);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] digest(String algorithm, InputStream data) {
        if (data == null)
            return null;

        final MessageDigest d = getAlgorithm(algorithm);
        if (d == null)
            return null;

        // Closing the DigestInputStream also closes the caller's stream, which is read to its end
        // here in any case.
        try (DigestInputStream dis = new DigestInputStream(data, d)) {
            byte[] buffer = new byte[4096];
            /* reading feeds the digest */
            while (dis.read(buffer) != -1) ;
        } catch (IOException e) {
            return null;
        }

        // A fresh MessageDigest is made for each call, so no digest state is shared between calls.
        return d.digest();
    }

    public static byte[] digest(String algorithm, byte[] data) {
        if (data == null)
            return null;

        final MessageDigest d = getAlgorithm(algorithm);
        if (d == null)
            return null;

        d.update(data);
        return d.digest();
    }

    public static byte[] digest(String algorithm, String data) {
        // A null string becomes a null byte array, which the byte-array overload returns as null.
        return digest(algorithm, stringToBytes(data));
    }

    public static String digestString(String algorithm, File data) {
        return bytesToHex(digest(algorithm, data));
    }

    public static String digestString(String algorithm, InputStream data) {
        return bytesToHex(digest(algorithm, data));
    }

    public static String digestString(String algorithm, byte[] data) {
        return bytesToHex(digest(algorithm, data));
    }

    public static String digestString(String algorithm, String data) {
        return bytesToHex(digest(algorithm, data));
    }

    public static byte[] sha1(File data) {
        return digest(DIGEST_SHA1, data);
    }

    public static byte[] sha1(InputStream data) {
        return digest(DIGEST_SHA1, data);
    }

    public static byte[] sha1(byte[] data) {
        return digest(DIGEST_SHA1, data);
    }

    public static byte[] sha1(String data) {
        return digest(DIGEST_SHA1, data);
    }

    public static String sha1String(File data) {
        return digestString(DIGEST_SHA1, data);
    }

    public static String sha1String(InputStream data) {
        return digestString(DIGEST_SHA1, data);
    }

    public static String sha1String(byte[] data) {
        return digestString(DIGEST_SHA1, data);
    }

    public static String sha1String(String data) {
        return digestString(DIGEST_SHA1, data);
    }

    public static byte[] md5(File data) {
        return digest(DIGEST_MD5, data);
    }

    public static byte[] md5(InputStream data) {
        return digest(DIGEST_MD5, data);
    }

    public static byte[] md5(byte[] data) {
        return digest(DIGEST_MD5, data);
    }

    public static byte[] md5(String data) {
        return digest(DIGEST_MD5, data);
    }

    public static String md5String(File data) {
        return digestString(DIGEST_MD5, data);
    }

    public static String md5String(InputStream data) {
        return digestString(DIGEST_MD5, data);
    }

    public static String md5String(byte[] data) {
        return digestString(DIGEST_MD5, data);
    }

    public static String md5String(String data) {
        return digestString(DIGEST_MD5, data);
    }

    private static final Charset UTF8_CHARSET = Charset.forName("utf-8");

    public static byte[] hexToBytes(String in) {
        final byte[] res;

        if (in == null)
            return null;

        // An odd-length string is left-padded with one zero, so "abc" becomes "0abc" and decodes
        // to {0x0a, 0xbc}.
        if ((in.length() & 1) == 1)
            in = "0" + in;

        res = new byte[in.length() / 2];
        for (int i = 0; i < res.length; i++) {
            int index = i * 2;
            // A non-hex pair makes parseInt throw NumberFormatException, which is not caught; a
            // pair such as "ff" (255) wraps to -1 in the byte cast.
            int v = Integer.parseInt(in.substring(index, index + 2), 16);
            res[i] = (byte) v;
        }

        return res;
    }

    public static String bytesToHex(byte[] in) {
        if (in == null)
            return null;

        StringBuilder builder = new StringBuilder();
        for (byte b : in) {
            // Formatter prints a negative byte as unsigned, so (byte) -1 gives "ff", and pads
            // small values, so 10 gives "0a"; each byte yields exactly two characters.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    public static byte[] stringToBytes(String in) {
        if (in == null)
            return null;
        // UTF-8 is fixed so a string hashes to the same bytes whatever the platform default
        // charset is.
        return in.getBytes(UTF8_CHARSET);
    }
}
