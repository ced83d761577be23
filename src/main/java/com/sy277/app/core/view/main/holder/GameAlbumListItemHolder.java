/*
 * Renders one collection entry: a cover area with a fixed aspect ratio, a background image and a
 * colored title, followed by a horizontal row of game cards. bindItem sizes the cover, then loads
 * or clears the background. It then rebuilds the card row from scratch, removing the old cards and
 * creating one new card per game item through createItemView. Each card shows or hides its label,
 * discount badge and presell text according to the game's type and discount mode. Tapping a card
 * opens the game's detail page through the host fragment, but only when a fragment is attached.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.bdtracker.ep;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumListVo;
import com.sy277.app.glide.GlideLoader;

/**
 * 描述：精彩合集
 */
public class GameAlbumListItemHolder extends InflatingItemDelegate<GameAlbumListVo, GameAlbumListItemHolder.ViewHolder> {

    /**
     * Multiplier applied to every dp-style size in this holder, such as corner radii and margins;
     * it is read once in the constructor.
     */
    private float density;

    public GameAlbumListItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    /**
     * Builds one horizontal game card. A null _data gives a card with no game data bound.
     */
    private View createItemView(GameAlbumListVo.GameItem _data) {
        // Set before the null check, so a null item gets type 0; every branch that reads it is
        // inside the non-null block anyway.
        int game_type=_data != null ? _data.getGame_type() : 0;

        // Inflated with no parent, so the card's size and margins come only from the layout params
        // that bindItem passes to addView.
        View item = LayoutInflater.from(context).inflate(R.layout.sy_common_download_item_2,null);
        ImageView icon = item.findViewById(R.id.item_recommend_pic);
        FrameLayout pingce_rl = item.findViewById(R.id.pingce_rl);
        TextView pingceView = item.findViewById(R.id.pingce);
        TextView title = item.findViewById(2131297832);
        TextView describe = item.findViewById(R.id.item_recommend_info);
        LinearLayout jsDiscountLl = item.findViewById(R.id.js_discount_ll);
        TextView jsDiscount = item.findViewById(R.id.js_discount);
        TextView preSell = item.findViewById(R.id.item_recommend_info_presell);

        // Each card gets its own drawable with rounded corners; for example, at density 3 the
        // radius is 20 * 3 = 60 px.
        GradientDrawable preSellGD =new GradientDrawable();
        preSellGD.setCornerRadius(20*density);
        preSellGD.setColor(ContextCompat.getColor(context,2131099870));

        preSell.setBackground(preSellGD);

        if (_data!=null) {
            GlideLoader.loadRounded(context,_data.getGameicon(),icon);
            title.setText(_data.getGamename());
            describe.setText(_data.getGenre_str());
            pingceView.setText(_data.getGame_label());
            // An empty or null label hides the whole label container instead of showing an empty
            // box.
            if (TextUtils.isEmpty(_data.getGame_label())){
                pingce_rl.setVisibility(View.GONE);
            }else {
                pingce_rl.setVisibility(View.VISIBLE);
            }
            jsDiscountLl.setVisibility(View.VISIBLE);
            // The discount mode picks the badge: 0 hides it, 1 shows the regular discount on the
            // regular background, and 2 shows the flash discount on the flash background. Any
            // other value leaves the badge visible with the layout's default text and background.
            if(_data.showDiscount()==0){
                jsDiscountLl.setVisibility(View.GONE);
            }else if(_data.showDiscount()==1){
                jsDiscount.setText(String.valueOf(_data.getDiscount()));
                jsDiscountLl.setBackgroundResource(R.mipmap.sy_item_iv_label_discount);
            }else if(_data.showDiscount()==2){
                jsDiscount.setText(String.valueOf(_data.getFlash_discount()));
                jsDiscountLl.setBackgroundResource(R.mipmap.sy_item_iv_label_discount_flash);
            }else{
                jsDiscountLl.setVisibility(View.VISIBLE);
            }
            // This overrides the choices above: type 1 cards show only the label and never the
            // discount badge, while every other type shows only the badge and never the label.
            if(game_type==1){
                jsDiscountLl.setVisibility(View.GONE);
            }else{
                pingce_rl.setVisibility(View.GONE);
            }

            // Only type 3 replaces the presell text; other types keep whatever the layout defines.
            if(game_type==3){//预约
                preSell.setText(getStringById(R.string.str_appointment));
            }

            // The listener captures _data and does nothing when no fragment is attached.
            item.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.goGameDetail(_data.getGameid(), _data.getGame_type());
                }
            });
        }
        return item;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameAlbumListVo model) {
        final int width = ep.a(context);
        // Height follows a 1.78 width-to-height ratio and is truncated; for example, a width of
        // 1080 gives 1080 / 1.78 = 606.7, which becomes 606.
        final int height = (int) (width / 1.78f);
        LinearLayout.LayoutParams introLP = new LinearLayout.LayoutParams(width, height);
        holder.coverContainer.setLayoutParams(introLP);

        // With no background URL, any earlier load is cleared and ivBg shows the default image.
        if (!TextUtils.isEmpty(model.getBackground())) {
            // Loading into the ImageView lets Glide replace any earlier request on the same view,
            // so a recycled row does not keep the previous entry's background. The placeholder
            // shows until the bitmap arrives.
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .asBitmap()
                    .load(model.getBackground())
                    .placeholder(R.mipmap.sygame_default_detail_bg2)
                    .into(holder.ivBg);
        } else {
            Glide.with(context).clear(holder.ivBg);
            holder.ivBg.setImageResource(R.mipmap.sygame_default_detail_bg2);
        }

        holder.titleView.setText(model.getTitle());

        // Color.parseColor throws on a null or malformed color string; the catch keeps the bind
        // going, and the title keeps whatever color it already had.
        try {
            int color = Color.parseColor(model.getTitle_color());
            holder.titleView.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cards are rebuilt on every bind, so removing the old ones first stops cards from a
        // previous entry from piling up.
        holder.itemsContainer.removeAllViews();
        // getGame_items() must not be null; an empty list simply leaves the row empty.
        for (int i = 0; i < model.getGame_items().size(); i++) {
            GameAlbumListVo.GameItem item = model.getGame_items().get(i);
            LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first card gets 14 dp on the left, the last card 14 dp on the right, and every
            // other card 8 dp on the right; a single card gets 14 dp on both sides. For example,
            // at density 2 that is 28 px at the edges and 16 px between cards.
            final int leftMargin = i == 0 ? (int) (14 * density) : 0;
            final int rightMargin = (int) ((i == model.getGame_items().size() - 1 ? 14 : 8) * density);
            itemLP.setMargins(leftMargin, (int) (3 * density), rightMargin, (int) (3 * density));
            holder.itemsContainer.addView(createItemView(item), itemLP);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.sy_item_marvelous;
    }

    /**
     * Looks up the cover, background, title and card-row views once per inflated row, so bindItem
     * can reuse them on every bind.
     */
    public class ViewHolder extends AbsHolder {

        private FrameLayout coverContainer;
        private ImageView ivBg;
        private TextView titleView;
        private LinearLayout itemsContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            coverContainer = itemView.findViewById(R.id.frameMarvelous);
            ivBg = itemView.findViewById(R.id.iv_bg);
            titleView = itemView.findViewById(2131297826);
            HorizontalScrollView content = itemView.findViewById(2131296751);
            itemsContainer = itemView.findViewById(R.id.contentMarvelous);
        }
    }

}
