/*
 * Load-more list adapter for product rows. The constructor hands the activity, row layout, list
 * view, loading layout, data loader and callback straight to LoadMoreAdapter. createViewHolder
 * looks up each row widget by id once and caches it in a ProductViewHolder. ProductMeta is a type
 * variable declared on the class, so it shadows any class of that name.
 */
package com.dormevio.zhiyue.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.CommonListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

public class ProductListAdapter<ProductMeta> extends LoadMoreAdapter<ProductMeta> {

    public ProductListAdapter(Activity activity, int resid, LoadMoreListView lv, View loadingLayout, CommonListAdapter.DataLoader loader, LoadMoreAdapter.Callback cb) {
        super(activity, resid, lv, loadingLayout, loader, cb);
    }


    @Override
    public CommonListAdapter.ViewHolder createViewHolder(View view) {
        ProductViewHolder holder = new ProductViewHolder();
        holder.portrait = (RoundImageView) view.findViewById(R.id.riv_isi_portrait);
        holder.tvName = (TextView) view.findViewById(R.id.tv_isi_name);
        holder.status = (TextView) view.findViewById(R.id.tv_isi_status);
        holder.bigPortrait = (RoundImageView) view.findViewById(R.id.riv_isi_portrait_big);
        holder.desc = (TextView) view.findViewById(R.id.tv_isi_desc);
        holder.money = (TextView) view.findViewById(R.id.tv_isi_money);
        holder.actionBar = view.findViewById(R.id.ll_isc_action);
        holder.cancelButton = (Button) view.findViewById(R.id.bt_isc_cancle);
        holder.orderButton = (Button) view.findViewById(R.id.bt_isc_order);
        holder.shareButton = (Button) view.findViewById(R.id.bt_isc_share);
        return holder;
    }


    /**
     * This is a non-static inner class, so each holder keeps a reference to the adapter that made
     * it.
     */
    public class ProductViewHolder extends CommonListAdapter.ViewHolder {

        public TextView tvName;
        public RoundImageView portrait;
        public TextView status;
        public RoundImageView bigPortrait;
        public TextView desc;
        public TextView money;
        public View actionBar;

        public Button cancelButton;
        public Button shareButton;
        public Button orderButton;
    }


}
