// Stand-in for the MAM (network monitoring) SDK class com.netease.mam.agent.util.JsonKeyMap: its map of
// short JSON keys is empty here, so TransactionState writes each value under its field name.
package com.netease.mam.agent.util;

import java.util.Collections;
import java.util.Map;

public class JsonKeyMap {
    public static final Map<String, String> KEYS = Collections.emptyMap();
}
