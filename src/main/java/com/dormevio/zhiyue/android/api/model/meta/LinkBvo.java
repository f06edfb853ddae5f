/*
 * Read-only link value filled by deserialization; being Serializable, it can go through
 * ObjectSerializer into the preferences.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * A link target from the server: a page title and its address.
 */
public class LinkBvo implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
