// Stand-in for the live player SDK engine part that loads its native libraries. The engine
// here is NEMediaPlayerEngine's Java stand-in, which has no native code, so loading only records
// the names asked for.
package com.netease.neliveplayer.util;

import java.util.LinkedHashSet;
import java.util.Set;

public final class LibraryLoader {

    private static final Set<String> requested = new LinkedHashSet<>();

    private LibraryLoader() {
    }

    public static synchronized void loadLibrary(String name) {
        requested.add(name);
    }

    public static synchronized void loadDynamicLibrary(String fileName) {
        requested.add(fileName);
    }

    public static synchronized Set<String> getRequested() {
        return new LinkedHashSet<>(requested);
    }
}
