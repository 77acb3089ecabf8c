/*
 * Computes MD5 digests as lowercase hex strings, for a string or for a file. The two file
 * overloads work differently: the File one memory-maps the whole file and formats the digest
 * through BigInteger, while the path one streams 8 KB chunks and formats through toHexString and
 * the HEXCHAR table, which always writes two digits per byte.
 */
package com.netease.vopen.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	
	/**
	 * Indexed by a 4-bit value from 0 to 15 in toHexString.
	 */
	private static char HEXCHAR[] = { '0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	/**
	 * Hashes the string's bytes in the platform default charset; masking with 0xFF maps negative
	 * bytes to 00..ff and single digits get a leading zero, giving 32 characters; any failure
	 * returns "error" instead of throwing.
	 */
	public static String convertToMd5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes());
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				String strHex = Integer.toHexString(0xFF & hash[i]);
				if (strHex.length() < 2) {
					strHex = "0" + strHex;
				}
				hex.append(strHex);
			}
			return hex.toString();
		} catch (Exception e) {
		}
		return "error";
	}
	
	/**
	 * 读取文件返回 MD5码
	 * @param file 输入文件
	 * @return 文件的MD5码
	 */
	public static String getMd5ByFile(File file) throws FileNotFoundException {
		// A missing file throws FileNotFoundException from the constructor, while failures during
		// mapping or hashing return null; the BigInteger formatting drops leading zeros, so the
		// result can be shorter than 32 characters.
		String value = null;
		FileInputStream in = new FileInputStream(file);
		try {
			// Maps the whole file read-only from offset 0, so its contents are not copied onto the
			// heap.
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(byteBuffer);
			BigInteger bi = new BigInteger(1, md5.digest());
			value = bi.toString(16);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
	
	/**
	 * 计算某个文件的MD5
	 * @param mTargetFile 目标文件
	 * @throws IOException
	 * @throws NoSuchAlgorithmException 
	 */
	public static String getMd5ByFile(String mTargetFile) throws IOException, NoSuchAlgorithmException{
        File file = new File(mTargetFile);
        
        // Size of the read buffer in bytes; on each pass only the bytes actually read go into the
        // digest.
        final int buffer = 8192;

        InputStream in = new FileInputStream(file);
        try {
        byte[] dataBytes = new byte[buffer];

        int read = 0;

        MessageDigest md = MessageDigest.getInstance("MD5");

        while ((read = in.read(dataBytes)) != -1) {
            md.update(dataBytes, 0, read);
        }
        byte[] mdbytes = md.digest();
        return toHexString(mdbytes);
        } finally {
            in.close();
        }
    }

    /**
     * High nibble first, then low nibble: byte 0x3C gives "3c" and byte 0x05 gives "05"; masking
     * with 0xf0 before >>> keeps the index in 0..15 even for negative bytes.
     */
    protected static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEXCHAR[(b[i] & 0xf0) >>> 4]);
            sb.append(HEXCHAR[b[i] & 0x0f]);
        }
        return sb.toString();
    }
}
