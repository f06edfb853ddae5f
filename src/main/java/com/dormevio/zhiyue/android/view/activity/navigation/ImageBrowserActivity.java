/*
 * Shows one image from a list of image URLs, full screen, loaded with Glide into an ImageView
 * built in code; the intent's "urls" list and "index" pick the image and make the title.
 */
package com.dormevio.zhiyue.android.view.activity.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The image viewer: the chosen image, full screen, with its place in the list as the title.
 */
public class ImageBrowserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> urls = getIntent().getStringArrayListExtra("urls");
        int index = getIntent().getIntExtra("index", 0);
        // The title counts from 1. For example, index 2 in a list of 5 URLs gives "3/5". A missing
        // "index" extra means 0, so the first image.
        setTitle((index + 1) + "/" + urls.size());
        ImageView image = new ImageView(this);
        setContentView(image);
        Glide.with(this).load(urls.get(index)).into(image);
    }
}
