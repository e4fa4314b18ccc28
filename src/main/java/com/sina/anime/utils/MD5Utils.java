/*
 * Computes MD5 digests as 32-character lowercase hex, either of a string's bytes or of a file read
 * in 512-byte chunks. The string forms return "" on empty input or any failure; the file form
 * returns null on failure.
 */
package com.sina.anime.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Utils {

    public static String md5Encrypt(String plain){
        if ( TextUtils.isEmpty(plain) ){
            return "";
        }

        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // it.
        return md5Encrypt(plain.getBytes());
    }

    public static String md5Encrypt(byte[] plain) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            StringBuilder stringBuilder = new StringBuilder();

            md5.update(plain);
            for (byte b : md5.digest()) {
                // Masking with 0xFF turns the signed byte into 0 to 255, and one-digit results get
                // a leading zero so every byte gives two characters. Byte -1 gives "ff"; byte 10
                // gives "a", written as "0a".
                String hexString = Integer.toHexString(0x000000FF & b);

                if (hexString.length() == 1) {
                    stringBuilder.append("0");
                    stringBuilder.append(hexString);
                } else {
                    stringBuilder.append(hexString);
                }
            }

            return stringBuilder.toString();
        } catch (Throwable throwable) {
            return "";
        }
    }

    public static String getFileMd5(String path) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");

            StringBuffer buffer = new StringBuffer();

            // The finally block closes the stream even when a read throws; the exception then
            // reaches the outer catch and null is returned.
            FileInputStream in = new FileInputStream(path);

            try {
                byte buf[] = new byte[512];
                while (true) {

                    // A read may fill less than the buffer, so only readCount bytes go into the
                    // digest; -1 marks end of file.
                    int readCount = in.read(buf);
                    if (readCount == -1) {
                        break;
                    }

                    md5.update(buf, 0, readCount);
                }
            } finally {
                in.close();
            }

            for (byte b : md5.digest()) {
                String hexString = Integer.toHexString(0x000000FF & b);

                if (hexString.length() == 1) {
                    buffer.append("0");
                    buffer.append(hexString);
                } else {
                    buffer.append(hexString);
                }
            }

            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
