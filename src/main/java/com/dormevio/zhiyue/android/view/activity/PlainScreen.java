/*
 * Builds its text view from the intent extras in onCreate, with no layout file.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A screen that the app opens and that shows no more than what it was opened with: its title,
 * then each argument on a line.
 */
public class PlainScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        // With no extras the view stays empty.
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Bundle promises no key order, so the lines may not follow the putExtra order; a
                // null value shows as "null".
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
