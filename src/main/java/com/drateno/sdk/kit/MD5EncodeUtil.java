/*
 * Computes the MD5 digest of a string and renders it as 32 lowercase hex characters, two per
 * digest byte, using a lookup table.
 */
package com.drateno.sdk.kit;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5EncodeUtil {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String byteArrayToHexString(byte[] input) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < input.length; i++) {
            buffer.append(byteToHexString(input[i]));
        }
        return buffer.toString();
    }

    private static String byteToHexString(byte input) {
        int output = input;
        // Java bytes are signed, so adding 256 maps for example -1 to 255. This keeps both table
        // indexes in 0..15: 255 gives 15 and 15, which is "ff".
        if (output < 0) {
            output += 256;
        }
        int d1 = output / 16;
        int d2 = output % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static String MD5Encode(String encodeStr) {
        String newStr = null;
        if (encodeStr == null) {
            return null;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (null != messageDigest) {
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            newStr = byteArrayToHexString(messageDigest.digest(encodeStr.getBytes()));
        }
        // Null input returns null. If no MD5 implementation exists, the input string comes back
        // unchanged instead of a digest.
        return newStr == null ? encodeStr : newStr;
    }
}
