/*
 * Packs a loader outcome into a HashMap under two fixed keys and reads it back. A null map, a
 * missing code or a code that is not an Integer all read as CODE_UNKNOWN, so isSuccess is true
 * only for an Integer 0.
 */
package com.netease.newsreader.support.utils.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载任务的结果包：结果码（0 为成功）与数据。
 */
public class LoaderResultUtils {

    public static final String KEY_CODE = "REQ_result_code";
    public static final String KEY_DATA = "REQ_result_data";

    public static final int CODE_SUCCESS = 0;
    /**
     * 结果包为空或没有结果码时的错误码。
     */
    public static final int CODE_UNKNOWN = -1;

    public static Map<String, Object> buildResult(int code, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_CODE, code);
        result.put(KEY_DATA, data);
        return result;
    }

    public static int getErrorCode(Map<String, ?> result) {
        Object code = result == null ? null : result.get(KEY_CODE);
        // The code is autoboxed to Integer in buildResult; any other type, such as a Long 0, reads
        // as CODE_UNKNOWN.
        return code instanceof Integer ? (Integer) code : CODE_UNKNOWN;
    }

    public static boolean isSuccess(Map<String, ?> result) {
        return getErrorCode(result) == CODE_SUCCESS;
    }

    public static Object getResult(Map<String, ?> result) {
        // A null map or a missing data key both give null, so callers cannot tell them apart from
        // stored null data.
        return result == null ? null : result.get(KEY_DATA);
    }
}
