/*
 * Rewrites a character sequence by repeatedly asking a subclass whether it can translate text at
 * the current position. The final translate method drives the loop: it advances by the count the
 * subclass returns, or copies one character unchanged when the count is zero. The output is
 * collected in a StringWriter.
 */
package com.netease.newsreader.framework.json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 逐段翻译字符序列；子类在某个位置匹配时写出译文并返回吃掉的字符数。
 */
public abstract class CharSequenceTranslator {

    public abstract int translate(CharSequence input, int index, Writer out) throws IOException;

    public final String translate(CharSequence input) {
        if (input == null) {
            return null;
        }
        // Pre-sizes the buffer to twice the input length to cut regrowth when replacements are
        // longer than the text they replace.
        StringWriter writer = new StringWriter(input.length() * 2);
        try {
            int pos = 0;
            int len = input.length();
            while (pos < len) {
                int consumed = translate(input, pos, writer);
                // A zero count means no match, so one character is copied and the loop still
                // advances, which prevents an endless loop.
                if (consumed == 0) {
                    writer.write(input.charAt(pos));
                    pos++;
                } else {
                    pos += consumed;
                }
            }
        } catch (IOException e) {
            // A StringWriter does not throw, so this wraps only IOExceptions raised by a subclass.
            throw new RuntimeException(e);
        }
        return writer.toString();
    }
}
