/*
 * ListLoader listener that forwards load events to AreaKeyWordFeedActivity: completion calls
 * onLoadComplete and new data calls onDataLoaded.
 */
package com.dormevio.zhiyue.android.view.activity;

import java.util.List;

class AreaKeyWordFeedListener implements com.dormevio.zhiyue.android.view.commen.ListLoader.Listener {
    final AreaKeyWordFeedActivity activity;

    AreaKeyWordFeedListener(AreaKeyWordFeedActivity areaKeyWordFeedActivity) {
        this.activity = areaKeyWordFeedActivity;
    }

    @Override
    public void onComplete(boolean flag) {
        // The flag is ignored, so every completion is reported the same way.
        this.activity.onLoadComplete();
    }

    @Override
    public void onData(List<Object> list) {
        // The list is not passed on; the activity is only told that data arrived.
        this.activity.onDataLoaded();
    }
}
