/*
 * Dismiss callback that, when the earlier dialog closes, at once shows the permission-denied
 * dialog with a confirm button that finishes the splash activity and a cancel button that only
 * logs.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;

class PermissionDenyDismissListener implements DialogHelper.OnDismissListener {
    final SplashActivityBase splashActivity;

    PermissionDenyDismissListener(SplashActivityBase splashActivityBase) {
        this.splashActivity = splashActivityBase;
    }

    @Override
    public void onDismiss() {
        // Both button listeners take this object so they can reach the splash activity through it.
        DialogHelper.showPermissionDenyDialog(this.splashActivity, new PermissionDenyConfirmListener(this), new PermissionDenyCancelListener(this));
    }
}
