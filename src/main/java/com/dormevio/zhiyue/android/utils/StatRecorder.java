/*
 * Logs each recorded event at info level as "name:detail" and keeps the same text in a static list
 * until the process ends.
 */
package com.dormevio.zhiyue.android.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage statistics: each event recorded is logged and kept for the app's session.
 */
public class StatRecorder {
    public static class Event {
        public final String name;
        public String detail;

        public Event(String name) {
            this.name = name;
        }
    }

    /**
     * Never trimmed, so it grows for the life of the process; getRecorded returns a copy, so
     * callers cannot change it.
     */
    private static final List<String> recorded = new ArrayList<>();

    public static synchronized void record(Event event) {
        // A detail never set prints as "null", e.g. "share:null".
        String entry = event.name + ":" + event.detail;
        recorded.add(entry);
        AppLog.i("StatRecorder", entry);
    }

    public static synchronized List<String> getRecorded() {
        return new ArrayList<>(recorded);
    }
}
