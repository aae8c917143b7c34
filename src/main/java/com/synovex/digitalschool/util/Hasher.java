package com.synovex.digitalschool.util;

import java.security.MessageDigest;

/**
 * 方便加密的工具类 
 */
public class Hasher {

    /**
     * Salt appended to values before hashing.
     */
    private Object     salt;

    /**
     * 摘要算法名称，例如 MD5 或 SHA-1
     */
    private String     algorithm;

    /**
     * Constructor for <code>Hasher</code>
     *
     * @param salt         hash salt
     * @param algorithm    hash algorithm
     */
    public Hasher(Object salt, String algorithm) {
        // algorithm is passed to MessageDigest.getInstance. An unknown name makes every hash
        // return null.
        this.salt = salt;
        this.algorithm = algorithm;
    }

    /**
     * Creates a string-based hash using the instance salt and configured algorithm.
     *
     * @param value         value to be applied to hash algorithm
     * @return              resulting hash String, or null if an error occurred while performing the hash
     */
    public String hash(String value) {
        try {
            final MessageDigest digest = MessageDigest.getInstance(algorithm);
            // The salted text is hashed as UTF-8. Example: value "pw" with salt 42 becomes
            // "pw{42}".
            final byte[] bytes = digest.digest(applySalt(value).getBytes("utf-8"));
            return bytesToHex(bytes);
        } catch (Exception ignored) {
            // Any failure, including an unknown algorithm, yields null.
            return null;
        }
    }

    /**
     * Determines if <code>value</code> hashes to <code>toMatch</code>.
     *
     * @param value             The value to be run through the algorithm
     * @param toMatch           The hash to compare the hashed value with.
     * @return                  true if the hash of value equals toMatch, false otherwise.
     */
    public boolean matches(String toMatch, String value) {
        // Parameter order is (toMatch, value). A null toMatch becomes the text "null", which never
        // equals a lowercase hex digest. A null hash also gives false.
        return (toMatch + "").equals(hash(value));
    }

    private String applySalt(String message) {
        // A null message is hashed as "". A null or empty salt adds no braces.
        if (message == null)
            message = "";
        if (salt == null || "".equals(salt))
            return message;
        return message + "{" + salt.toString() + "}";
    }


    private static final String[] HEX_CHARS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /*
     * Convert a byte array to a hex string.
     */
    private static String bytesToHex(byte[] b) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            sb.append(byteToHex(b[i]));
        return sb.toString();
    }

    private static String byteToHex(byte b) {
        // Maps the signed byte to 0..255. Example: -1 becomes 255, so high 15 and low 15 give
        // "ff". Output is lowercase, unlike ImageUtil.bytesToHex.
        int i = b;
        if (i < 0)
            i += 256;
        final int high = i / 16;
        final int low = i % 16;
        return HEX_CHARS[high] + HEX_CHARS[low];
    }
}
