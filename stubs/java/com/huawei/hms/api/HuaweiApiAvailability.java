package com.huawei.hms.api;

import android.app.Activity;

/**
 * Plain stand-in for the HMS availability check: codes 1 to 3 (services missing, out of date,
 * disabled) count as resolvable by the user; resolveError keeps its request instead of showing
 * the HMS resolution screen.
 */
public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability instance = new HuaweiApiAvailability();
    public int resolvedCode;
    public int resolvedRequestCode;

    public static HuaweiApiAvailability getInstance() {
        return instance;
    }

    public boolean isUserResolvableError(int code) {
        return code >= 1 && code <= 3;
    }

    public void resolveError(Activity activity, int code, int requestCode) {
        resolvedCode = code;
        resolvedRequestCode = requestCode;
    }
}
