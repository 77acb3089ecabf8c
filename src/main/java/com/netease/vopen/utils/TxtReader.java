/*
 * Reads a text file into a list of lines, first reading its leading bytes to choose a charset and
 * then decoding the whole file with that charset in a second pass.
 */
package com.netease.vopen.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TxtReader {
	/**
	 * 按行读取文本文件，首尾各补一个空行；读取失败时返回null
	 */
	public static List<String> parseText(String path) {
		// getCharset opens the file on its own and falls back to UTF-8 on failure or an empty
		// file, so a missing file only fails at the open below, which then returns null.
		String encode = getCharset(path);
		FileInputStream is = null;
		BufferedReader reader = null;
		try {
			is = new FileInputStream(path);
			reader = new BufferedReader(new InputStreamReader(is, encode));
			List<String> lines = new ArrayList<String>();
			String temp = null;
			lines.add("");
			while ((temp = reader.readLine()) != null) {
				// The list already holds the leading empty line, so size 1 means this is the first
				// line read; a U+FEFF the decoder left at its start is dropped.
				if (lines.size() == 1 && temp.startsWith("\uFEFF")) {
					temp = temp.substring(1);
				}
				lines.add(temp);
			}
			lines.add("");
			return lines;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != is)
					is.close();
			} catch (Exception ex) {
			}
			try {
				if (null != reader)
					reader.close();
			} catch (Exception e1) {
			}
		}
		return null;
	}

	/**
	 * 通过文件头(BOM)判断文件的编码格式，无法识别时默认为UTF-8格式
	 */
	private static String getCharset(String fileName) {
		BufferedInputStream bis = null;
		String charset = "UTF-8";
		byte[] first3Bytes = new byte[3];
		try {
			bis = new BufferedInputStream(new FileInputStream(fileName));
			// With fewer than 3 bytes read, the unread slots stay 0.
			int read = bis.read(first3Bytes, 0, 3);
			if (read == -1) {
				bis.close();
				return charset;
			}
			if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
				charset = "UTF-16LE";
			} else if (first3Bytes[0] == (byte) 0xFE
					&& first3Bytes[1] == (byte) 0xFF) {
				charset = "UTF-16BE";
			} else if (first3Bytes[0] == (byte) 0xEF
					&& first3Bytes[1] == (byte) 0xBB
					&& first3Bytes[2] == (byte) 0xBF) {
				charset = "UTF-8";
			}
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return charset;
	}
}
