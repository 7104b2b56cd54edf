/*
 * Computes a file's MD5 as lowercase hex, used to check downloaded update packages.
 */
package com.zensaren.adminxtx.view.update;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtls {
    public static String getFileMD5(File file) {
        // Returns null for a missing path or a directory; any read error also yields null.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // Padding to 32 digits restores leading zeros that BigInteger drops, so a digest starting
        // with byte 0x0a still prints as 0a.
        return String.format("%032x", bigInt);
    }
}
