/*
 * Wraps the clipboard service: each copy replaces the primary clip with a plain-text clip that has
 * no label.
 */
package com.dormevio.zhiyue.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the system clipboard.
 */
public class ClipboardHelper {
    private final Context context;

    public ClipboardHelper(Context context) {
        this.context = context;
    }

    public void copy(String text) {
        // Only the Context is kept, and the service is looked up on every call.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
