package com.dalmevio.chow.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests as lower-case hex, safe to put in a URL unencoded.
 */
public class SHA {

    /**
     * Returns the 40-character lower-case hex SHA-1 of the UTF-8 bytes of {@code info}; null is
     * hashed as "".
     */
    public static String encryptToSHA(String info) {
        if (info == null) {
            info = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(info.getBytes(StandardCharsets.UTF_8));
            // SHA-1 gives 20 bytes, which become 40 hex characters.
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High nibble, then low nibble. The mask drops the sign extension of negative
                // bytes, so byte -91 (0xA5) gives "a" then "5". forDigit yields lower-case
                // letters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-1.
            throw new IllegalStateException(e);
        }
    }
}
