/*
 * Starts ImageBrowserActivity with the URLs as a string list extra and the starting index.
 */
package com.dormevio.zhiyue.android.view.activity.navigation;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-screen image viewer on a list of image URLs at one of them. The three object
 * arguments and the flag are not used by this viewer.
 */
public class ImageBrowser {
    public static void showImages(Context context, List urls, int index, Object a, Object b, Object c, boolean flag) {
        ArrayList<String> list = new ArrayList<>();
        for (Object url : urls) {
            // Each element becomes its String.valueOf text, so a null element becomes "null" and
            // any other object its toString; the raw List accepts any element type.
            list.add(String.valueOf(url));
        }
        // The index is passed unchecked, under the extra names urls and index.
        context.startActivity(new Intent(context, ImageBrowserActivity.class)
                .putStringArrayListExtra("urls", list).putExtra("index", index));
    }
}
