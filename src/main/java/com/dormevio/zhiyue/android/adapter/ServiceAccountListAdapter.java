/*
 * Load-more list adapter for service-account rows that also sizes three square image frames to the
 * screen. The constructor reads the display density and derives itemWidth from the screen width
 * minus fixed dp margins. createViewHolder looks up every row widget, caches them in a
 * ServiceAccountViewHolder, and gives the three frames square layout params of that width.
 * ProviderMeta is a type variable declared on the class, so it shadows any class of that name.
 */
package com.dormevio.zhiyue.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.CommonListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

public class ServiceAccountListAdapter<ProviderMeta> extends LoadMoreAdapter<ProviderMeta> {

    /**
     * Side of each square image frame in pixels. It stays 0 until the constructor sets it.
     */
    private int itemWidth = 0;
    float density;


    public ServiceAccountListAdapter(Activity context, int layoutId, LoadMoreListView lv, View emptyView, CommonListAdapter.DataLoader loader, LoadMoreAdapter.Callback callback) {
        super(context, layoutId, lv, emptyView, loader, callback);
        // left, spacing and right are declared further down, but instance initializers run after
        // super returns and before this body, so they already hold 71, 20 and 15. Example: at
        // density 2.0 and a width of 720 px, the margins are 106 dp, which is 212 px. itemWidth is
        // then (720 - 212) / 3 = 169.33, and the int cast truncates it to 169.
        density = context.getResources().getDisplayMetrics().density;
        // Three images share the screen width left after the dp margins
        itemWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - (left + spacing + right) * density) / 3.0f);
    }

    /**
     * Computed once at construction, so later changes to screen width are not reflected.
     */
    public int getItemWidth() {
        return itemWidth;
    }


    @Override
    public CommonListAdapter.ViewHolder createViewHolder(View view) {
        ServiceAccountViewHolder holder = new ServiceAccountViewHolder();

        holder.portrait = (RoundImageView) view.findViewById(R.id.riv_isa);
        holder.subtitle = (TextView) view.findViewById(R.id.tv_isa_sub);
        holder.verifiedIcon = (ImageView) view.findViewById(R.id.iv_isa_v);
        holder.age = (TextView) view.findViewById(R.id.tv_isa_age);
        holder.attention = (TextView) view.findViewById(R.id.tv_isa_attention);
        holder.number = (TextView) view.findViewById(R.id.tv_isa_number);
        holder.name = (TextView) view.findViewById(R.id.tv_isa_name);
        holder.serviceObj = (TextView) view.findViewById(R.id.tv_isa_service_obj);
        holder.service1 = (TextView) view.findViewById(R.id.tv_isa_service1);
        holder.service2 = (TextView) view.findViewById(R.id.tv_isa_service2);
        holder.service3 = (TextView) view.findViewById(R.id.tv_isa_service3);
        holder.distance = (TextView) view.findViewById(R.id.tv_isa_distance);
        holder.desc = (TextView) view.findViewById(R.id.tv_isa_desc);
        holder.image1 = (RoundImageView) view.findViewById(R.id.iv_isa_image1);
        holder.image2 = (RoundImageView) view.findViewById(R.id.iv_isa_image2);
        holder.image3 = (RoundImageView) view.findViewById(R.id.iv_isa_image3);
        holder.money1 = (TextView) view.findViewById(R.id.tv_isa_money1);
        holder.money2 = (TextView) view.findViewById(R.id.tv_isa_money2);
        holder.money3 = (TextView) view.findViewById(R.id.tv_isa_money3);

        holder.frame1 = (FrameLayout) view.findViewById(R.id.fl_isa_image1);
        holder.frame2 = (FrameLayout) view.findViewById(R.id.fl_isa_image2);
        holder.frame3 = (FrameLayout) view.findViewById(R.id.fl_isa_image3);

        holder.imageContainer = (LinearLayout) view.findViewById(R.id.ll_isa_image_container);


        // Each frame gets a square itemWidth by itemWidth with weight 1. Equal weights share any
        // spare space in imageContainer evenly along its orientation. A separate params object per
        // frame keeps a change to one frame's params from touching the others. A frame id missing
        // from the layout makes setLayoutParams throw NullPointerException.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(itemWidth, itemWidth, 1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemWidth, itemWidth, 1);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(itemWidth, itemWidth, 1);
        holder.frame1.setLayoutParams(params1);
        holder.frame2.setLayoutParams(params2);
        holder.frame3.setLayoutParams(params3);

        holder.orderNumber = (TextView) view.findViewById(R.id.tv_isa_order_number);
        holder.ratingBar = (RatingBar) view.findViewById(R.id.rb_isa_number);
        holder.telephone = (TextView) view.findViewById(R.id.tv_isa_telephone);
        holder.affiliation = (TextView) view.findViewById(R.id.tv_isa_guan);
        holder.callLayout = view.findViewById(R.id.ll_isa_call);
        return holder;
    }

    /**
     * Margins in dp, subtracted from the screen width before dividing by three. They total 106 dp
     * and are read only in the constructor.
     */
    private int left = 71;
    private int spacing = 20;
    private int right = 15;

    /**
     * This is a non-static inner class holding a reference to its adapter. frame1 to frame3 carry
     * the square size set in createViewHolder.
     */
    public class ServiceAccountViewHolder extends CommonListAdapter.ViewHolder {
        public TextView telephone;
        public RatingBar ratingBar;
        public TextView orderNumber;
        public View callLayout;
        public TextView affiliation;
        public TextView money3;
        public RoundImageView portrait;
        public TextView subtitle;
        public ImageView verifiedIcon;
        public TextView age;
        public TextView attention;
        public TextView number;
        public TextView name;
        public TextView serviceObj;
        public TextView service1;
        public TextView service2;
        public TextView service3;
        public TextView distance;
        public TextView desc;
        public RoundImageView image1;
        public RoundImageView image2;
        public RoundImageView image3;
        public TextView money1;
        public TextView money2;
        public LinearLayout imageContainer;
        public FrameLayout frame1;
        public FrameLayout frame2;
        public FrameLayout frame3;
    }


}
