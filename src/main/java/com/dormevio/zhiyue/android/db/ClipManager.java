/*
 * Stores each ClipRecord as JSON in the private "clips" preferences, keyed by its id, and parses
 * it back on lookup; saving a record with an id already stored replaces the earlier one.
 */
package com.dormevio.zhiyue.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevio.zhiyue.android.db.entity.ClipRecord;
import com.google.gson.Gson;

/**
 * The posts published from this device, kept by id so that they can be opened again.
 */
public class ClipManager {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public ClipManager(Context context) {
        prefs = context.getSharedPreferences("clips", Context.MODE_PRIVATE);
    }

    public void saveClip(ClipRecord clip) {
        // commit writes synchronously, so saving blocks like getClip and belongs off the main
        // thread. The record must carry its server id, which comes with publishClip's answer.
        prefs.edit().putString(clip.getId(), gson.toJson(clip)).commit();
    }

    /**
     * Null when no post has that id. Reads storage: call it off the main thread.
     */
    public ClipRecord getClip(String id) {
        String json = id == null ? null : prefs.getString(id, null);
        // The id is part of the JSON, so a parsed record comes back with it.
        return json == null ? null : gson.fromJson(json, ClipRecord.class);
    }
}
