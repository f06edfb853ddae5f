/*
 * Load-more list adapter for review rows. The constructor passes every argument to
 * LoadMoreAdapter. createViewHolder resolves each row widget by id once and caches it in a
 * ReviewViewHolder, including a horizontal strip of five photo slots. ReviewMeta is a type
 * variable declared on the class, so it shadows any class of the same name.
 */
package com.dormevio.zhiyue.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.CommonListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

public class ReviewListAdapter<ReviewMeta> extends LoadMoreAdapter<ReviewMeta> {

    public ReviewListAdapter(Activity activity, int resid, LoadMoreListView lv, View loadingLayout, CommonListAdapter.DataLoader loader, LoadMoreAdapter.Callback cb) {
        super(activity, resid, lv, loadingLayout, loader, cb);
    }


    @Override
    public CommonListAdapter.ViewHolder createViewHolder(View view) {
        ReviewViewHolder holder = new ReviewViewHolder();
        holder.portrait = (RoundImageView) view.findViewById(R.id.riv_ise_portrait);
        holder.tvName = (TextView) view.findViewById(R.id.tv_ise_name);
        holder.userLevel = (TextView) view.findViewById(R.id.tv_ise_user_level);
        holder.time = (TextView) view.findViewById(R.id.tv_ise_time);
        holder.evaluation = (TextView) view.findViewById(R.id.tv_ise_evaluation);
        holder.like = (TextView) view.findViewById(R.id.tv_ise_like);
        holder.reply = (TextView) view.findViewById(R.id.tv_ise_reply);

        // image scroll view
        holder.scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_ise);
        // The photo slots are five fixed fields, so showing more images takes another view id and
        // another field.
        holder.photo1 = (RoundImageView) view.findViewById(R.id.riv_ise_1);
        holder.photo2 = (RoundImageView) view.findViewById(R.id.riv_ise_2);
        holder.photo3 = (RoundImageView) view.findViewById(R.id.riv_ise_3);
        holder.photo4 = (RoundImageView) view.findViewById(R.id.riv_ise_4);
        holder.photo5 = (RoundImageView) view.findViewById(R.id.riv_ise_5);



        return holder;
    }


    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ReviewViewHolder extends CommonListAdapter.ViewHolder {

        public TextView tvName;
        public RoundImageView portrait;
        public TextView userLevel;
        public TextView time;
        public TextView evaluation;

        public TextView like;
        public TextView reply;
        public HorizontalScrollView scrollView;
        public RoundImageView photo1;
        public RoundImageView photo2;
        public RoundImageView photo3;
        public RoundImageView photo4;
        public RoundImageView photo5;
    }


}
