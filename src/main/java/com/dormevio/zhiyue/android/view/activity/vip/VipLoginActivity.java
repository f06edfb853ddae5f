/*
 * Shows the VIP login screen as a single text view; callers open it for a result through start.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * VIP login: a plain screen; the caller hears back under its request code.
 */
public class VipLoginActivity extends Activity {
    public static void start(Activity activity, int requestCode) {
        // Opened for a result, so the caller's onActivityResult later gets this requestCode.
        activity.startActivityForResult(new Intent(activity, VipLoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The whole screen is one TextView with the vip_login string; there are no inputs.
        text.setText(R.string.vip_login);
        setContentView(text);
    }
}
