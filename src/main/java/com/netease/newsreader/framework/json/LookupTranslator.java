/*
 * Replaces the longest matching key from a fixed key-to-value table at a given input position,
 * writes its value and returns how many input chars it used. The constructor records each key's
 * first char and the shortest and longest key lengths, so translate can reject a position with one
 * set lookup and try only lengths that some key could have.
 */
package com.netease.newsreader.framework.json;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Translates a value using a lookup table.
 */
public class LookupTranslator extends CharSequenceTranslator {

    /**
     * Keys and values are stored as Strings, so a later row with an equal key replaces the earlier
     * value.
     */
    private final HashMap<String, String> lookupMap;
    private final HashSet<Character> prefixSet;
    /**
     * Stays Integer.MAX_VALUE, and longest stays 0, for a null or empty table; the prefix set is
     * then empty too, so translate never searches.
     */
    private final int shortest;
    private final int longest;

    /**
     * Define the lookup table to be used in translation
     *
     * @param lookup CharSequence[][] table of size [*][2]
     */
    public LookupTranslator(final CharSequence[]... lookup) {
        lookupMap = new HashMap<>();
        prefixSet = new HashSet<>();
        int currentShortest = Integer.MAX_VALUE;
        int currentLongest = 0;

        if (lookup != null) {
            for (final CharSequence[] seq : lookup) {
                this.lookupMap.put(seq[0].toString(), seq[1].toString());
                this.prefixSet.add(seq[0].charAt(0));
                final int sz = seq[0].length();
                if (sz < currentShortest) {
                    currentShortest = sz;
                }
                if (sz > currentLongest) {
                    currentLongest = sz;
                }
            }
        }
        this.shortest = currentShortest;
        this.longest = currentLongest;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        if (prefixSet.contains(input.charAt(index))) {
            int max = longest;
            // Clamps the window at the end of the input: with longest 6, index 8 and length 10, at
            // most 2 chars are tried.
            if (index + longest > input.length()) {
                max = input.length() - index;
            }
            // Tries lengths from longest down, so the longest key wins: with keys "&" and "&amp;",
            // the input "&amp;x" matches all five chars. Returning 0 means nothing was written.
            for (int i = max; i >= shortest; i--) {
                final CharSequence subSeq = input.subSequence(index, index + i);
                final String result = lookupMap.get(subSeq.toString());

                if (result != null) {
                    out.write(result);
                    return i;
                }
            }
        }
        return 0;
    }
}
