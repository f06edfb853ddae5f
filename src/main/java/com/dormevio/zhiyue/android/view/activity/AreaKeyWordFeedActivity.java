/*
 * Shows one keyword's area feed. onCreate builds the list and a ListLoader whose source calls
 * loadAreaFeed; onDataLoaded and onLoadComplete are package-private so the listener, which is
 * given this activity in the same package, can call them.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.commen.ListLoader;

import java.util.Map;

/**
 * The area feed for one keyword (the "keyword" extra), listed by title.
 */
public class AreaKeyWordFeedActivity extends Activity {
    ListLoader loader;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_keyword_feed);
        final String keyword = getIntent().getStringExtra("keyword");
        // The keyword serves as both the screen title and the query.
        setTitle(keyword);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        final ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        // The lambda captures the final keyword and model; loadAreaFeed blocks, so the lambda must
        // be run off the main thread.
        loader = new ListLoader(() -> model.loadAreaFeed(keyword), new AreaKeyWordFeedListener(this));
        loader.load();
    }

    void onDataLoaded() {
        // Clears first, so a reload replaces the rows instead of appending to them.
        adapter.clear();
        for (Object item : loader.getItems()) {
            // Each item must be a Map; its title goes through String.valueOf, so a missing title
            // shows as "null".
            adapter.add(String.valueOf(((Map<?, ?>) item).get("title")));
        }
    }

    void onLoadComplete() {
        // Only hides the progress view; the rows come from onDataLoaded.
        findViewById(R.id.progress).setVisibility(View.GONE);
    }
}
