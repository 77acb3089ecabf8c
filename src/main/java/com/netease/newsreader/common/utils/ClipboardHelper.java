/*
 * Wraps the system clipboard through a lazily created shared instance bound to the application
 * context. Reads go through getTextAt, which returns null on an empty clipboard, a bad index or
 * any exception. The tag helpers read the first item and cut out the text between marker pairs.
 * For example, "`{{...}}`" gives braced text, and "!{{...}}!" gives a number.
 */
package com.netease.newsreader.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.json.UrlUtils;

public class ClipboardHelper {
	private ClipboardManager clipboardManager;
	/**
	 * Created on the first getInstance call and reused afterwards; the public constructor can
	 * still make separate instances.
	 */
	private static ClipboardHelper instance;
	/**
	 * Set when the field is initialised, before the constructor body runs, so the constructor can
	 * already use it to look up the clipboard service.
	 */
	private Context context = CoreContext.getContext();

	public ClipboardHelper() {
		clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public static ClipboardHelper getInstance() {
		if (instance == null) {
			instance = new ClipboardHelper();
		}
		return instance;
	}

	/**
	 * 剪切板是否含有数据
	 */
	public boolean hasClip() {
		return clipboardManager.hasPrimaryClip();
	}

	/**
	 * 获取剪切板第一项
	 */
	public String getText() {
		return getTextAt(0);
	}

	/**
	 * 获取剪切板指定为text
	 */
	public String getTextAt(int position) {
		String text = null;
		try {
			if (!hasClip()) {
				return null;
			}

			ClipData clipData = clipboardManager.getPrimaryClip();
			if (clipData == null){
				return null;
			}

			if (position >= 0 && position < clipData.getItemCount()) {
				// coerceToText turns non-text items, such as a URI or an intent, into text, so
				// this can return text even when the item is not plain text.
				text = clipData.getItemAt(position).coerceToText(context).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * 存放数据到剪切板
	 */
	public void setPlainText(String label, String text) {
		ClipData clipData = ClipData.newPlainText(label, text);
		clipboardManager.setPrimaryClip(clipData);
	}

	/**
	 * 清空剪切板
	 */
	public void clearClip() {
		// This does not remove the clip; it replaces it with an empty plain-text item, so hasClip
		// can still return true afterwards.
		setPlainText("", "");
	}



	/**
	 * Uses the first occurrence of each tag. For "ab`{{xy}}`c", the start tag is at index 2, the
	 * text starts at 5, the end tag is at 7, and the result is "xy". The method returns "" if a
	 * tag is empty or missing, if the end tag comes before the text start, or if nothing lies
	 * between the tags.
	 */
	private String extractBetween(String startTag, String endTag){
		if (TextUtils.isEmpty(startTag) || TextUtils.isEmpty(endTag)){
			return "";
		}
		// 获取剪贴板内容
		String text = getText();
		if (!TextUtils.isEmpty(text)) {
			int startTagIndex = text.indexOf(startTag);
			int startIndex = startTagIndex + startTag.length();
			int endIndex = text.indexOf(endTag);
			if (startTagIndex >= 0 && endIndex <= text.length() && startIndex < endIndex) {
				text = text.substring(startIndex, endIndex);
				return text;
			}
		}
		return "";
	}

	public boolean hasBracedPrefix(){
		String text = getText();
		if (!TextUtils.isEmpty(text) && text.contains("`{{")){
			String prefix = text.substring(0, text.indexOf("`{{"));
			// contains("") is true for any string, so this returns true whenever some text comes
			// before the first "`{{".
			if (!TextUtils.isEmpty(prefix) && prefix.contains("")){
				return true;
			}
		}
		return false;
	}

	public String getBracedText(){
		return extractBetween("`{{", "}}`");
	}

	public long getNumberText(){
		// For a clip such as "!{{42}}!", this parses "42"; when no tags are found, "" is passed to
		// parseLong.
		return UrlUtils.parseLong(extractBetween("!{{", "}}!"));
	}
}
