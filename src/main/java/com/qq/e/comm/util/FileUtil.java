/*
 * Maps a URL to a cache file name: the MD5 of its UTF-8 bytes in lowercase hex, so equal URLs
 * always give the same name.
 */
package com.qq.e.comm.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtil {
    private FileUtil() {
    }

    /** One safe file name per URL: the URL's MD5 in hex. */
    public static String getFileName(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number non-negative, and %032x pads with leading zeros, so a
            // digest that starts with zero bytes still gives 32 digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
