/*
 * Holds a post's fields, fixed by the constructor, plus an id that has no setter and is filled
 * only when a server answer is parsed. A record built locally keeps a null id until then.
 */
package com.dormevio.zhiyue.android.db.entity;

/**
 * A help post as published: its server id, text, and where it was written from.
 */
public class ClipRecord {
    /**
     * Not final, so deserialization can fill it; ClipManager keys stored records by it.
     */
    private String id;
    private final String title;
    private final String content;
    private final String location;
    private final String address;
    /**
     * Sent to the server as its decimal string, e.g. 0 as "0".
     */
    private final int locationType;

    public ClipRecord(String title, String content, String location, String address, int locationType) {
        this.title = title;
        this.content = content;
        this.location = location;
        this.address = address;
        this.locationType = locationType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public int getLocationType() {
        return locationType;
    }
}
