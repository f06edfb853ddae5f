/*
 * Base for list adapters over an in-memory item list. getView inflates a row only when none is
 * recycled, and asks the subclass once per new row for a ViewHolder kept in the row's tag. It
 * binds no data: subclasses such as ListViewController's adapter call super.getView, then fill the
 * row. LoadMoreAdapter adds items by pages through DataLoader.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, a row each from the row layout; the subclass builds each row's holder, which
 * the row keeps in its tag.
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {
    public static class ViewHolder {
    }

    /**
     * Loads one page of items, counting from 0; an empty page means there are no more.
     */
    public interface DataLoader<T> {
        List<T> load(int page) throws Exception;
    }

    protected final Activity activity;
    private final int layoutId;
    /**
     * Filled by subclasses, and read by getCount, getItem and subclass binding; callers must call
     * notifyDataSetChanged after changing it.
     */
    protected final List<T> items = new ArrayList<>();

    protected CommonListAdapter(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    public abstract ViewHolder createViewHolder(View row);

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
        // The id is the position, so ids change when items are inserted before others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // The holder is made only for a newly inflated row. A recycled row keeps the holder from
        // when it was first inflated, so createViewHolder runs at most once per row view.
        if (row == null) {
            row = activity.getLayoutInflater().inflate(layoutId, parent, false);
            row.setTag(createViewHolder(row));
        }
        return row;
    }
}
