/*
 * Sends every message to Log.d under the fixed tag DebugLog.
 */
package com.dormevio.zhiyue.android.utils;

import android.util.Log;

/**
 * Debug-only messages under one tag.
 */
public class DebugLog {
    public static void log(String msg) {
        Log.d("DebugLog", msg);
    }
}
