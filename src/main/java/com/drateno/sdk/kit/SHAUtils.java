/*
 * Hashes a string with SHA-1 and returns the 20-byte digest as 40 lowercase hex characters, or
 * null if SHA-1 is unavailable.
 */
package com.drateno.sdk.kit;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHAUtils {

    public static String getSHA(String info) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(info.getBytes());
            String sha1info = getString(sha1.digest());
            return sha1info;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getString(byte[] digest) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // %02x handles negative bytes as unsigned, so for example -1 prints as "ff" and 10
            // prints as "0a".
            buffer.append(String.format("%02x", digest[i]));
        }
        return buffer.toString();
    }
}
