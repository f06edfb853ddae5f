/*
 * Opens the image browser over the given item list, starting at a position fixed when the listener
 * is built, from the activity that owns the audio row.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.navigation.ImageBrowser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class OpenListAtPositionClickListener implements View.OnClickListener {

    final AudioItemAdapter.ControlPanel holder;
    final List items;
    /**
     * Index into items of the image to show first; for example, 2 opens on the third item.
     */
    final int position;

    OpenListAtPositionClickListener(AudioItemAdapter.ControlPanel d, List items, int position) {
        this.holder = d;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The remaining options are passed as null, null, null and false.
        ImageBrowser.showImages(holder.owner.activity, items, position, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
