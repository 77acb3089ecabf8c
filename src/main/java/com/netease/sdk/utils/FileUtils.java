/*
 * File helpers for the resource archives: recursive delete, the MD5 of a file as lowercase hex,
 * and the total size of a file or directory tree. deleteRecursively and getFileMd5 print their
 * errors instead of throwing, and getFileMd5 returns null when it fails.
 */
package com.netease.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 文件删除，获取大小，文件计算MD5.
 */

public class FileUtils {
    /**
     * Children are deleted depth-first before the directory itself, because a non-empty directory
     * cannot be deleted. A plain file or missing path just gets one delete attempt, and a
     * directory whose listing fails is left untouched.
     */
    public static void deleteRecursively(File file) {
        try {
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    return;
                }
                for (File f : files) {
                    if (f == null) {
                        continue;
                    } else if (f.isDirectory()) {
                        deleteRecursively(f);
                    } else {
                        f.delete();
                    }
                }
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            in = new FileInputStream(file);
            ch = in.getChannel();
            // The whole file is mapped read-only, so the digest reads it without copying it into a
            // heap array; an empty file maps zero bytes and yields the digest of empty input.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteBuffer);
            byte[] bytes = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                // Masking with 0xFF prevents sign extension, and single digits get a leading zero
                // so each byte becomes two characters: 0x0A gives "a", padded to "0a". The 16-byte
                // digest therefore always yields 32 characters.
                String temp = Integer.toHexString((aByte & 0xFF));
                if (temp.length() == 1) {
                    sb.append("0" + temp);
                } else {
                    sb.append(temp);
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing the stream also closes the channel obtained from it, so ch needs no separate
            // close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Sums file lengths recursively; a missing path or a directory that cannot be listed counts as
     * 0.
     */
    public static long getFileSize(File f) {
        long size = 0;
        if (f.isFile()) {
            size += f.length();
        } else if (f.isDirectory()) {
            File[] flist = f.listFiles();
            if (flist == null) {
                return size;
            }
            for (File file : flist) {
                size = size + getFileSize(file);
            }
        }
        return size;
    }
}
