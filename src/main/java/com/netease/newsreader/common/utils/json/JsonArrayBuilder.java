/*
 * Builds a JSON array of strings as text. The buffer starts as [", values are appended escaped,
 * the caller inserts separators, and build trims a trailing separator before closing.
 */
package com.netease.newsreader.common.utils.json;

import android.text.TextUtils;

public class JsonArrayBuilder {
    private StringBuilder json = new StringBuilder();
    private boolean empty = true;

    public JsonArrayBuilder() {
        openArray();
    }

    private JsonArrayBuilder openArray() {
        json.append("[\"");
        return this;
    }

    private JsonArrayBuilder closeArray() {
        json.append("\"]");
        return this;
    }

    public JsonArrayBuilder appendSeparator() {
        json.append("\",\"");
        return this;
    }

    /**
     * Null or empty values leave the buffer and the empty flag unchanged.
     */
    public JsonArrayBuilder addValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return this;
        }
        if (empty) {
            empty = false;
        }
        appendEscaped(value);
        return this;
    }

    /**
     * Example: a, separator, b, separator gives ["a","b"," and the trailing "," is cut before
     * closing, giving ["a","b"]; with nothing appended, [" is cut to [ and closed as [].
     */
    public String build() {
        if (json.length() == "[\"".length()) {
            json.setLength(1);
            json.append(']');
            return json.toString();
        }
        if (json.length() > "\",\"".length()) {
            if ("\",\"".equals(json.substring(json.length() - "\",\"".length(), json.length()))) {
                json.delete(json.length() - "\",\"".length(), json.length());
            }
        }
        closeArray();
        return json.toString();
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public boolean isEmpty() {
        return empty;
    }

    private void appendEscaped(String value) {
        int len = value.length();
        char b;
        for (int i = 0; i < len; i++) {
            b = value.charAt(i);
            switch (b) {
                case '"':
                case '\\':
                case '/':
                    json.append('\\').append(b);
                    break;
                case '\b':
                    json.append("\\b");
                    break;
                case '\t':
                    json.append("\\t");
                    break;
                case '\n':
                    json.append("\\n");
                    break;
                case '\f':
                    json.append("\\f");
                    break;
                case '\r':
                    json.append("\\r");
                    break;
                default:
                    if (b <= 0x1F) {
                        json.append(String.format("\\u%04x", (int) b));
                    } else {
                        json.append(b);
                    }
                    break;
            }
        }
    }
}
