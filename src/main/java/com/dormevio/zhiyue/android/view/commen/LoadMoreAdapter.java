/*
 * Loads items page by page into CommonListAdapter's list. The constructor attaches itself to the
 * LoadMoreListView, hooks its end-of-list signal to loadMore and asks for page 0. Each loadMore
 * runs one DataLoader page through a BackgroundTask. The loading flag drops repeat requests, and
 * an empty page sets finished, which stops further loads.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.view.task.BackgroundTask;

import java.util.List;

/**
 * A list that loads its items page by page through the loader: the first page at once, the next
 * whenever the list view reaches its end, until a page comes back empty. The given view shows
 * while a page loads; the callback hears each page.
 */
public abstract class LoadMoreAdapter<T> extends CommonListAdapter<T> {
    public interface Callback {
        void onPageLoaded(int page, int count);

        void onLoadFailed(Exception e);
    }

    private final View loadingView;
    private final DataLoader<T> loader;
    private final Callback callback;
    /**
     * Next page to ask for, counting from 0. It advances only after a page loads.
     */
    private int nextPage;
    private boolean loading;
    private boolean finished;

    /**
     * The list view gets this adapter before the first load starts, so page 0's rows show as soon
     * as they arrive.
     */
    protected LoadMoreAdapter(Activity activity, int layoutId, LoadMoreListView listView, View loadingView,
                              DataLoader<T> loader, Callback callback) {
        super(activity, layoutId);
        this.loadingView = loadingView;
        this.loader = loader;
        this.callback = callback;
        listView.setAdapter(this);
        listView.setOnLoadMore(this::loadMore);
        loadMore();
    }

    public void loadMore() {
        // The list view signals on every scroll event at the end, so this guard keeps to one page
        // in flight and none after an empty page.
        if (loading || finished) {
            return;
        }
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        // Captured in a final local so the background call and the callback use the page that was
        // asked for.
        final int page = nextPage;
        new BackgroundTask<List<T>>() {
            @Override
            protected List<T> call() throws Exception {
                return loader.load(page);
            }

            @Override
            protected void done(Exception e, List<T> result) {
                loading = false;
                loadingView.setVisibility(View.GONE);
                // On failure nextPage stays as it was, so the next scroll to the end asks for the
                // same page again.
                if (e != null) {
                    callback.onLoadFailed(e);
                    return;
                }
                // For example, with pages 0 and 1 holding 20 items and page 2 empty, three loads
                // leave 40 items, finished true, and a last callback of onPageLoaded(2, 0).
                finished = result.isEmpty();
                nextPage++;
                items.addAll(result);
                notifyDataSetChanged();
                callback.onPageLoaded(page, result.size());
            }
        }.execute();
    }
}
