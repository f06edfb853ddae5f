/*
 * A ListView that is its own scroll listener and runs the onLoadMore hook each time a scroll event
 * finds the last row on screen. LoadMoreAdapter sets the hook to its loadMore.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for more rows once its last row is on screen.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private Runnable onLoadMore;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself, so any later setOnScrollListener call would replace this and end the
        // load-more signal.
        setOnScrollListener(this);
    }

    public void setOnLoadMore(Runnable onLoadMore) {
        this.onLoadMore = onLoadMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 50 rows, first visible 45 and 5 visible, 45 + 5 >= 50 fires the hook.
        // It fires again on every scroll event while the end stays visible, so the hook must drop
        // repeats. A list with no rows never fires it.
        if (onLoadMore != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onLoadMore.run();
        }
    }
}
