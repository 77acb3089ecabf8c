// Stand-in for the MAM (network monitoring) SDK interface com.netease.mam.agent.tracer.JsonSerializable:
// a record that writes itself as JSON.
package com.netease.mam.agent.tracer;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject toJSONObject() throws JSONException;
}
