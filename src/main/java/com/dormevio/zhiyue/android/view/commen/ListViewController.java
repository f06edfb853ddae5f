/*
 * Binds a list of items to a ListView through an anonymous CommonListAdapter. The constructor
 * shows the progress bar and hides the empty view. setItems hides the progress, replaces the items
 * and only then attaches the empty view. The subclass makes the row holders through
 * createViewHolder, and the ItemBinder fills each row on every getView.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

/**
 * Shows items in a list view, a row each from the row layout: the subclass builds each row's
 * holder, kept in the row's tag, and the binder fills the row. The progress shows until items
 * arrive or the load ends without them; the empty view shows when there are none.
 */
public abstract class ListViewController<T> {
    public interface ItemBinder<T> {
        void bindItem(View view, T item);
    }

    /**
     * Holder kept in a row's tag. itemView is a field for subclasses to fill.
     */
    public static class ViewHolder extends CommonListAdapter.ViewHolder {
        public View itemView;
    }

    private final View emptyView;
    private final View progressBar;
    private final ListView listView;
    private final CommonListAdapter<T> adapter;

    public ListViewController(Activity activity, int layoutId, View emptyView, View progressBar, ListView listView,
                              final ItemBinder<T> itemBinder) {
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.listView = listView;
        adapter = new CommonListAdapter<T>(activity, layoutId) {
            @Override
            public CommonListAdapter.ViewHolder createViewHolder(View row) {
                return ListViewController.this.createViewHolder(row);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView reuses or inflates the row and gives a new row its holder. The
                // binder then fills it on every call, recycled or not.
                View row = super.getView(position, convertView, parent);
                itemBinder.bindItem(row, items.get(position));
                return row;
            }
        };
        // While loading, the progress shows and the empty view is hidden. The empty view is not
        // yet given to the ListView, which would otherwise show it while the adapter is still
        // empty.
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listView.setAdapter(adapter);
    }

    public abstract ViewHolder createViewHolder(View view);

    /**
     * Public so callers can end the loading state when a load fails and setItems is never called.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void setItems(List<T> newItems) {
        hideProgress();
        // Replaces rather than appends: each call shows only the given items.
        adapter.items.clear();
        adapter.items.addAll(newItems);
        adapter.notifyDataSetChanged();
        // Attached only once data has come, so an empty result shows the empty view and a
        // still-loading list does not.
        listView.setEmptyView(emptyView);
    }
}
