/*
 * Bit-flag helpers that test, set or clear bits, either in a mutable FlagHolder or on a plain int
 * value.
 */
package com.netease.newsreader.common.base.fragment.old.loader;

public class FlagUtils {
    public static class FlagHolder {
        private int flags;

        public int getFlags() {
            return this.flags;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }
    }

    /**
     * A null holder counts as having no flags. The result is true if any bit of flagValue is set,
     * so a multi-bit mask needs only one bit to match.
     */
    public static boolean hasFlag(FlagHolder flagHolder, int flagValue) {
        if (flagHolder == null) {
            return false;
        }
        return (flagHolder.getFlags() & flagValue) != 0;
    }

    public static void setFlag(FlagHolder flagHolder, int flagValue, boolean setFlag) {
        if (flagHolder != null) {
            if (setFlag) {
                flagHolder.setFlags(flagHolder.getFlags() | flagValue);
                return;
            }
            // flagValue ^ -1 is the bitwise complement, so this clears those bits: flags 0b0110
            // with flagValue 0b0010 gives 0b0100.
            flagHolder.setFlags((flagValue ^ -1) & flagHolder.getFlags());
        }
    }

    public static int withFlag(int flags, int flagValue, boolean setFlag) {
        if (setFlag) {
            return flags | flagValue;
        }
        return flags & (flagValue ^ -1);
    }

    public static boolean testFlag(int flags, int flagValue) {
        return (flags & flagValue) != 0;
    }
}
