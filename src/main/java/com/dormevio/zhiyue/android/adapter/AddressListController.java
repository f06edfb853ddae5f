/*
 * Binds a ListView to the user's addresses and handles the actions on each row. The constructor
 * attaches the adapter at once, but the list stays empty until load() runs the model fetch in a
 * BackgroundTask and copies the result in. The listener helper classes of each row reach back
 * through AddressAdapter into the controller for the activity, the API and the callbacks. The
 * address list and the checked positions are shared state that getView reads.
 */
package com.dormevio.zhiyue.android.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.AddressApi;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.view.activity.address.AddressEditActivity;
import com.dormevio.zhiyue.android.view.task.BackgroundTask;
import com.dormevio.zhiyue.android.view.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's address list in a screen's list view: choose one, edit, delete after confirming, and
 * set the default. The screen hands in its listeners (each may be null) and calls load() to fetch
 * the addresses again, for example after a delete or a set-default.
 */
public class AddressListController {
    public interface SelectListener {
        void onSelect(AddressDetailMeta address);
    }

    public interface LoadingView {
        void showLoading();

        void hideLoading();
    }

    public interface DeleteCallback {
        void onDeleted();

        void onDeleteFailed(String message);
    }

    public interface DefaultCallback {
        void onSuccess();

        void onFailure(String message);
    }

    final Activity activity;
    final int rowLayoutId;
    /**
     * Keyed by list position, not by address id, so it has to be cleared whenever the list is
     * replaced, or marks would land on whichever address now sits there.
     */
    final SparseBooleanArray checkedPositions = new SparseBooleanArray();
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    final List<AddressDetailMeta> addresses = new ArrayList<>();
    /**
     * Created with this before the constructor body runs; the adapter reads the other fields only
     * later, in getView.
     */
    final AddressAdapter listAdapter = new AddressAdapter(this);
    final AddressApi api;
    final ZhiyueModel model;
    final SelectListener selectListener;
    final LoadingView loadingView;
    final DeleteCallback deleteCallback;
    final DefaultCallback defaultCallback;

    public AddressListController(Activity activity, ListView listView, int rowLayoutId, SelectListener selectListener,
                                 LoadingView loadingView, DeleteCallback deleteCallback, DefaultCallback defaultCallback) {
        this.activity = activity;
        this.rowLayoutId = rowLayoutId;
        this.selectListener = selectListener;
        this.loadingView = loadingView;
        this.deleteCallback = deleteCallback;
        this.defaultCallback = defaultCallback;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        api = new AddressApi(model);
        listView.setAdapter(listAdapter);
    }

    /**
     * Fetches the addresses from the server and shows them, with no row chosen.
     */
    public void load() {
        // call() does the fetch and done() gets either the exception or the result.
        new BackgroundTask<List<AddressDetailMeta>>() {
            @Override
            protected List<AddressDetailMeta> call() throws Exception {
                return model.loadAddresses();
            }

            @Override
            protected void done(Exception e, List<AddressDetailMeta> result) {
                // On failure result is null and the old list stays on screen; an empty result
                // still replaces it.
                if (result != null) {
                    addresses.clear();
                    addresses.addAll(result);
                    checkedPositions.clear();
                    listAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Caches a row's child views so that a recycled row skips findViewById.
     */
    static class AddressViewHolder {
        TextView name;
        TextView phone;
        TextView address;
        View checked;
        View edit;
        View delete;
        CheckBox defaultCheckBox;
    }

    static class AddressAdapter extends BaseAdapter {
        final AddressListController outer;

        AddressAdapter(AddressListController outer) {
            this.outer = outer;
        }

        @Override
        public int getCount() {
            return outer.addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return outer.addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            AddressViewHolder holder;
            // A null convertView means no recycled row is available: inflate one and store a new
            // holder in its tag; otherwise reuse the holder from the tag.
            if (row == null) {
                // Passing parent with false gives the row the list's layout params without adding
                // it, as ListView requires.
                row = outer.activity.getLayoutInflater().inflate(outer.rowLayoutId, parent, false);
                holder = new AddressViewHolder();
                holder.name = row.findViewById(R.id.tv_address_name);
                holder.phone = row.findViewById(R.id.tv_address_phone);
                holder.address = row.findViewById(R.id.tv_address_detail);
                holder.checked = row.findViewById(R.id.iv_address_checked);
                holder.edit = row.findViewById(R.id.tv_address_edit);
                holder.delete = row.findViewById(R.id.tv_address_delete);
                holder.defaultCheckBox = row.findViewById(R.id.cb_address_default);
                row.setTag(holder);
            } else {
                holder = (AddressViewHolder) row.getTag();
            }
            // Every field and listener is set on each bind, because a recycled row still carries
            // the last address it showed.
            AddressDetailMeta meta = outer.addresses.get(position);
            String itemId = meta.getId();
            holder.name.setText(meta.getName());
            holder.phone.setText(meta.getPhone());
            holder.address.setText(meta.getAddress());
            holder.checked.setVisibility(outer.checkedPositions.get(position) ? View.VISIBLE : View.INVISIBLE);
            // The box is set while no listener is attached, so binding sends no request.
            holder.defaultCheckBox.setOnCheckedChangeListener(null);
            holder.defaultCheckBox.setChecked(meta.isDefault());
            holder.defaultCheckBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(this, itemId, holder));
            // New listeners on each bind capture this row's position, address and id, so a
            // recycled row never acts on its old address.
            row.setOnClickListener(new AddressItemClickListener(this, position, meta));
            holder.edit.setOnClickListener(new AddressActionClickListener(this, meta));
            holder.delete.setOnClickListener(new ItemIdClickListener(this, itemId));
            return row;
        }

        void editAddress(AddressDetailMeta address) {
            AddressEditActivity.start(outer.activity, address);
        }

        void confirmDelete(String itemId) {
            // Nothing is deleted until the dialog's listener runs with the captured id.
            ConfirmDialog.show(outer.activity, outer.activity.getString(R.string.address_delete_confirm),
                    new ItemActionClickListener(this, itemId));
        }

        void setDefaultAddress(String itemId, boolean isChecked, CheckBox box) {
            // isChecked is sent unchanged, so unticking asks the server to clear the default;
            // AddressRequestCallback receives the outcome.
            outer.api.setDefaultAddress(itemId, isChecked, new AddressRequestCallback(this));
        }
    }
}
