package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows items in a list view, a row each from the row layout: the subclass builds each row's
 * holder, kept in the row's tag, and the binder fills the row. The progress shows until items
 * arrive; the empty view shows when there are none.
 */
public abstract class ListViewController<T> {
    public interface ItemBinder<T> {
        void bindItem(View view, T item);
    }

    public static class ViewHolder {
        public View itemView;
    }

    private final Activity activity;
    private final int layoutId;
    private final View emptyView;
    private final View progressBar;
    private final ListView listView;
    private final ItemBinder<T> itemBinder;
    private final List<T> items = new ArrayList<>();

    public ListViewController(Activity activity, int layoutId, View emptyView, View progressBar, ListView listView,
                              ItemBinder<T> itemBinder) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.listView = listView;
        this.itemBinder = itemBinder;
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listView.setAdapter(adapter);
    }

    public abstract ViewHolder createViewHolder(View view);

    public void setItems(List<T> newItems) {
        progressBar.setVisibility(View.GONE);
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
        listView.setEmptyView(emptyView);
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = activity.getLayoutInflater().inflate(layoutId, parent, false);
                row.setTag(createViewHolder(row));
            }
            itemBinder.bindItem(row, items.get(position));
            return row;
        }
    };
}
