/*
 * Delayed check, posted by ScrollToBottomTouchListener after each finger lift, that marks the
 * agreement as read once its scroll view is at the bottom. It then restyles the confirm button and
 * sets the splash screen's agreementRead flag.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.R;

class ScrollCheckRunnable implements Runnable {
    final ScrollToBottomTouchListener touchListener;

    ScrollCheckRunnable(ScrollToBottomTouchListener scrollToBottomTouchListener) {
        this.touchListener = scrollToBottomTouchListener;
    }

    @Override
    public void run() {
        // Within 10px of the bottom counts as read
        if (this.touchListener.scrollView.getChildAt(0).getMeasuredHeight() <= (this.touchListener.scrollView.getScrollY() + this.touchListener.scrollView.getHeight()) + 10) {
            // With content 2000 px tall in an 800 px view, scrollY 1190 or more passes (2000 <=
            // 1190 + 800 + 10). The scroll view must have a child. Nothing here resets the flag,
            // so the agreement stays read once marked.
            this.touchListener.button.setTextColor(this.touchListener.context.getResources().getColor(R.color.iOS7_i__district));
            this.touchListener.button.setBackgroundResource(R.drawable.btn_privacy_right);
            this.touchListener.splashActivity.agreementRead = true;
        }
    }
}
