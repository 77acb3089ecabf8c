/*
 * Small static helpers: MD5 hex digests, reading streams into bytes or UTF-8 text, emptiness
 * checks for strings and collections, URL scheme detection, stack trace formatting and a
 * main-thread test. The methods are independent of each other, except that the hashing and URL
 * helpers reuse toHexString and isEmptyForObj within the class.
 */
package com.netease.newad.tool;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

public class Tools implements Serializable {

    static final long serialVersionUID = -8195608665889260407L;

    /**
     * Produces a 32-character lowercase hex digest. text.getBytes() uses the platform default
     * charset. A null text throws inside the try, and the method then returns null, the unchanged
     * input.
     */
    public static String getMD5(String text) {
        // on failure the input is returned unchanged
        String str = text;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(text.getBytes());
            str = toHexString(md.digest());
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Masking with 0xFF maps a negative byte to 0-255 before formatting. Single digits are
     * left-padded, so 0x0A gives "a" and then "0a".
     */
    private static String toHexString(byte[] bt) {
        int i = 0;
        int len = 0;
        String temp = null;
        StringBuilder stringBuilder = new StringBuilder();
        for (len = bt.length, i = 0; i < len; i++) {
            temp = Integer.toHexString(0xFF & bt[i]);
            while (temp.length() < 2)
                temp = "0" + temp;
            stringBuilder.append(temp);
        }
        return stringBuilder.toString();
    }

    /**
     * Copies the stream in 512-byte chunks until read returns 0 or -1. It does not close the
     * stream, and it returns null on IOException or OutOfMemoryError.
     */
    public static byte[] inputStreamToBytes(InputStream inStream) {
        if (inStream == null)
            return null;
        byte[] outData = null;
        ByteArrayOutputStream outTemp = new ByteArrayOutputStream();
        try {
            int bufSize = 512;
            byte buff[] = new byte[bufSize];
            int len = 0;
            while ((len = inStream.read(buff, 0, bufSize)) > 0)
                outTemp.write(buff, 0, len);
            outData = outTemp.toByteArray();
        } catch (IOException e) {
            return null;
        } catch (java.lang.OutOfMemoryError e) {
            return null;
        }
        return outData;
    }

    /**
     * Treats whitespace-only text as empty, unlike isEmptyForObj, which checks only for length
     * zero.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Writes one frame per line, each ending with "\n". It returns null for a null throwable.
     */
    static public String getStackTrace(Throwable e) {
        if (e == null || e.getStackTrace() == null)
            return null;
        StackTraceElement[] stackTrace = e.getStackTrace();
        String str = "";
        for (StackTraceElement s : stackTrace) {
            str += s.toString();
            str += "\n";
        }
        return str;
    }

    public static boolean isHttpsProtocol(String url){
        String protocol = getProtocol(url);
        if(isEmptyForObj(protocol)) return false;
        if(protocol.equals("https")) return true;
        return false;
    }

    public static String getProtocol(String url){
        if(!isEmptyForObj(url)){
            int httpIndex = url.indexOf("http://");
            int httpsIndex = url.indexOf("https://");
            if(httpIndex != -1 && (httpsIndex == -1 || httpIndex < httpsIndex)){
                return "http";
            }
            if(httpsIndex != -1){
                return "https";
            }
        }
        return "";
    }

    /**
     * Treats null, a zero-length String, and an empty List or Map as empty. Any other type is
     * never empty.
     */
    public static boolean isEmptyForObj(Object mAudioMonitorAnswerJSON) {
        if (mAudioMonitorAnswerJSON == null) {
            return true;
        }

        if (mAudioMonitorAnswerJSON instanceof String) {
            if (((String) mAudioMonitorAnswerJSON).length() == 0) {
                return true;
            }
        } else if (mAudioMonitorAnswerJSON instanceof List) {
            if (((List<?>) mAudioMonitorAnswerJSON).size() == 0) {
                return true;
            }
        } else if (mAudioMonitorAnswerJSON instanceof Map) {
            if (((Map<?, ?>) mAudioMonitorAnswerJSON).size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the current thread with the thread of the main Looper.
     */
    public static boolean isMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Reads one byte at a time until -1 and decodes the bytes as UTF-8. A null stream returns a
     * fixed message string rather than null, and read errors propagate to the caller.
     */
    public static String inputStreamToString(InputStream response) throws Exception{
        String out = "Network Response InputStream is Null.";
        if (!isEmptyForObj(response)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i = response.read();
            while (i != -1) {
                baos.write(i);
                i = response.read();
            }
            byte[] contentData = baos.toByteArray();
            out = new String(contentData, "UTF-8");
        }
        return out;
    }
}
