/*
 * Opens the image browser over the given list, starting at its first item, from the activity that
 * owns the audio row.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.navigation.ImageBrowser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class OpenListClickListener implements View.OnClickListener {

    final AudioItemAdapter.ControlPanel holder;
    final List items;

    OpenListClickListener(AudioItemAdapter.ControlPanel d, List items) {
        this.holder = d;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Same call as the positioned variant, with the start index fixed at 0 and the other
        // options passed as null and false.
        ImageBrowser.showImages(holder.owner.activity, items, 0, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
