// Stand-in for the Base64 library lib.base64.codec.Base64Codec: the work is handed on to commons-codec's Base64.
package lib.base64.codec;

import org.apache.commons.codec.binary.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class Base64Codec {
    /** Decodes Base64 (standard or URL-safe alphabet); the Android-style flags need no extra handling here. */
    public static byte[] decode(byte[] src, int flags) {
        return Base64.decodeBase64(src);
    }

    public static String decodeToString(String src) {
        return new String(Base64.decodeBase64(src), StandardCharsets.UTF_8);
    }

    public static String encodeToString(String src) {
        return Base64.encodeBase64String(src.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The app calls this with a charset name as key (StringUtils.encodeBase64(value, "UTF-8")) and
     * URL-encodes the result as Base64 text: it gives the Base64 of src's bytes in that charset.
     */
    public static String decodeWithKey(String src, String key) {
        try {
            return Base64.encodeBase64String(src.getBytes(key));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] encode(byte[] src) {
        return Base64.encodeBase64(src);
    }
}
