/*
 * Returns the MD5 digest of a string or byte array as 32 lowercase hex characters, or null if
 * hashing fails. The string overload encodes with the platform default charset.
 */
package com.sina.app.comicreader.image;

import java.security.MessageDigest;

public class Md5Utils {

    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String getMd5(String str) {
        try {
            return getMd5(str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMd5(byte[] data) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(data);
            byte messageDigest[] = digest.digest();

            // Create Hex String
            char[] hex = new char[messageDigest.length * 2];
            int k = 0;
            for (int i = 0; i < messageDigest.length; i++) {
                byte byte0 = messageDigest[i];
                // Each byte yields two characters, high nibble first. The mask keeps sign
                // extension from mattering, so a byte of -93 (0xA3) becomes 'a' then '3'.
                hex[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                hex[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(hex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
