/*
 * Lets helpers that take a screen get it as an Activity through getActivity(), which returns this
 * instance.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

/**
 * The app's screens hand themselves to helpers as getActivity().
 */
public class BaseActivity extends Activity {
    public Activity getActivity() {
        return this;
    }
}
