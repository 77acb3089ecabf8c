/*
 * Pretty-prints JSON text by scanning it one character at a time and inserting newlines and tabs
 * around brackets and commas. Quotes are not tracked, so these characters inside string values are
 * also split. For example, {"a":[1,2]} becomes six lines: "a":[ at one tab, 1, and 2 at two tabs,
 * and the closing ] at one tab.
 */
package com.netease.nr.biz.about.info;

import android.text.TextUtils;

/**
 * Pretty-prints a JSON string with tab indentation.
 */
public class JsonFormatter {

    public static String format(String json) {
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        StringBuffer result = new StringBuffer();

        int level = 0;
        for (int index = 0; index < json.length(); index++)
        {
            char c = json.charAt(index);
            // Indents the first character of each new line at the current depth; a closing bracket
            // indents itself one level less in its own case.
            if (level > 0 && '\n' == result.charAt(result.length() - 1)) {
                result.append(indent(level));
            }

            switch (c) {
                case '{':
                case '[':
                    result.append(c + "\n");
                    level++;
                    break;
                case ',':
                    result.append(c + "\n");
                    break;
                case '}':
                case ']':
                    result.append("\n");
                    level--;
                    result.append(indent(level));
                    result.append(c);
                    break;
                default:
                    result.append(c);
                    break;
            }
        }
        return result.toString();
    }

    private static String indent(int number) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; i++) {
            result.append("\t");
        }
        return result.toString();
    }

}
