/*
 * Mutable holder whose title the setter replaces in place; the draft keeps no other field.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * The help post being written.
 */
public class TougaoDraft {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
