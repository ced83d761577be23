/*
 * Binds one home-page section that shows a titled row of game cells. bindItem picks the section
 * title from the section's game_type, clears the row container, sets its width to the value from
 * ep.a, and adds one cell per game built by createGameView. The section's game_type is passed down
 * as itemType and decides how each cell's label and discount badge look. The density field, set
 * once in the constructor, multiplies every fixed size the cells use. Tapping a cell calls
 * openGameDetail with that game's id and type.
 */
package com.sy277.app.appstore.audit.view.game.mainholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.mainpage.boutique.AuditBoutiqueGameListVo;
import com.sy277.app.appstore.audit.data.model.mainpage.boutique.AuditBoutiqueGameVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;

import java.util.Collections;
import java.util.List;

/**
 * @description: BoutiqueGameItemHolder 小编精品
 */
public class AuditBoutiqueGameItemHolder extends AuditGameBaseHolder<AuditBoutiqueGameListVo, AuditBoutiqueGameItemHolder.ViewHolder> {
    /**
     * Multiplier read once at construction; every hard-coded size in this class is multiplied by
     * it, e.g. at 3.0 the 78-unit title width becomes 234 px.
     */
    private float density;

    public AuditBoutiqueGameItemHolder(Context context) {
        super(context);
        density = to.c(this.context);
    }

    /**
     * Caches the section views from the item layout; moreLayout is looked up but not kept, and
     * bindItem only ever hides badgeView.
     */
    public class ViewHolder extends AbsHolder {
        private TextView titleView;
        private TextView badgeView;
        private HorizontalScrollView scrollView;
        private LinearLayout container;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.section_title_view);
            FrameLayout moreLayout = itemView.findViewById(R.id.more_layout);
            badgeView = itemView.findViewById(R.id.more_bg_view);
            scrollView = itemView.findViewById(R.id.horizontal_scroll_view);
            container = itemView.findViewById(R.id.view_game_container);
        }

    }

    /**
     * Inflates a fresh cell for one game and styles it by itemType, which is the section's type.
     * Type 1 gets a wider label with smaller text and an optional game label. Types 2 to 4 get a
     * fixed-size label and a discount badge. Any other value keeps the layout's defaults. A null
     * gameBean returns the unfilled cell with no click handler.
     */
    private View createGameView(int itemType, AuditBoutiqueGameVo gameBean) {
        // Inflating with a null parent drops the layout root's own layout_ attributes, so the
        // cell's size comes only from the params bindItem passes to addView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_audit_boutique_game_part_item,
                null);
        LinearLayout itemLayout = rootView.findViewById(R.id.item_layout);
        ImageView icon_view = rootView.findViewById(R.id.icon_view);
        TextView title_view = rootView.findViewById(R.id.title_view);
        TextView label_view = rootView.findViewById(R.id.label_view);
        TextView des_view = rootView.findViewById(R.id.des_view);

        TextView percent_txt = rootView.findViewById(R.id.percent_txt);
        LinearLayout percent_layout = rootView.findViewById(R.id.percent_layout);

        FrameLayout label_layout = rootView.findViewById(R.id.label_layout);
        TextView game_label_view = rootView.findViewById(R.id.game_label_view);
        if (gameBean != null) {
            GlideLoader.loadRounded( context, gameBean.getGameicon(), icon_view);
            title_view.setText(gameBean.getGamename());
            des_view.setText(gameBean.getGenre_str());
            title_view.setMaxWidth((int) (78 * density));
            // Each cell gets a new drawable, rounded at 36 units; section type 3 uses
            // card_label_bg_1 and every other type uses lucky_draw_label_bg_color.
            GradientDrawable labelDrawable = new GradientDrawable();
            labelDrawable.setCornerRadius(density * 36);
            labelDrawable.setColor(ContextCompat.getColor(context, itemType == 3 ? R.color.card_label_bg_1 : R.color.lucky_draw_label_bg_color));
            label_view.setBackground(labelDrawable);
            label_view.setTextColor(ContextCompat.getColor(context, R.color.white));
            //设置标签
            label_view.setText (gameBean.getLabel_name());
            // Type 1 never touches percent_layout, so the discount badge stays as the layout
            // defines it.
            if (itemType == 1){
                label_view.setTextColor(Color.parseColor("#FFFFFF"));
                label_view.setPadding((int) (4 * density), (int) (3 * density), (int) (4 * density), (int) (3 * density));
                label_view.setTextSize(10);
                // -2 is WRAP_CONTENT, so the label is 68 units wide and as tall as its text plus
                // padding.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (68 * density), -2);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(0, (int) (6 * density), 0, 0);
                label_view.setLayoutParams(layoutParams);
                game_label_view.setText(gameBean.getGame_label());
                // The game label shows only when it has text; for types 2 to 4, label_layout is
                // left at the layout default.
                label_layout.setVisibility(TextUtils.isEmpty(gameBean.getGame_label()) ? View.GONE : View.VISIBLE);
            }else if(itemType == 2 || itemType == 3 || itemType == 4){
                // showDiscount picks the badge: 0 hides it, 1 shows getDiscount on a gray corner,
                // 2 shows getFlash_discount on a red corner, and any other value hides it.
                // showDiscount is called again for each comparison.
                if (gameBean.showDiscount() == 0) {
                    percent_layout.setVisibility(View.GONE);
                } else {
                    percent_layout.setVisibility(View.VISIBLE);
                    if (gameBean.showDiscount() == 1) {
                        percent_txt.setText(String.valueOf(gameBean.getDiscount()));
                        percent_layout.setBackgroundResource(R.drawable.bg_gray_right_top_corner_2);
                    } else if (gameBean.showDiscount() == 2) {
                        percent_txt.setText(String.valueOf(gameBean.getFlash_discount()));
                        percent_layout.setBackgroundResource(R.drawable.bg_red_right_top_corner_2);
                    } else {
                        percent_layout.setVisibility(View.GONE);
                    }
                }
                label_view.setTextSize(13);
                // Fixed at 58 by 24 units, e.g. 174 by 72 px at a multiplier of 3.0.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (58 * density), (int) (24 * density));
                params.gravity = Gravity.CENTER;
                params.setMargins(0, (int) (6 * density), 0, 0);
                label_view.setLayoutParams(params);
            }

            itemLayout.setOnClickListener(v -> {
                // Opens the detail page with the game's own game_type, not the section's itemType.
                openGameDetail(gameBean.getGameid(), gameBean.getGame_type());
            });
        }
        return rootView;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_audit_boutique_game;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditBoutiqueGameListVo data) {
        // Types 1 to 4 map to their own title strings; any other type gets an empty title, though
        // its cells are still built.
        int gameType = data.getGame_type();
        String titleTxt = "";
        if (gameType == 1) {
            titleTxt = getStringById(R.string.audit_boutique_game_type_1);
        }else if (gameType == 2) {
            titleTxt = getStringById(R.string.audit_boutique_game_type_2);
        }else if (gameType == 3) {
            titleTxt = getStringById(R.string.audit_boutique_game_type_3);
        }else if (gameType == 4) {
            titleTxt = getStringById(R.string.audit_boutique_game_type_4);
        }else {
            titleTxt = "";
        }
        holder.badgeView.setVisibility(View.GONE);
        holder.titleView.setText(titleTxt);

        List<AuditBoutiqueGameVo> gameList = data.getData();
        if (gameList != null) {
            if (gameType != 2){
                // Every type except 2 has its list shuffled in place on each bind, so the order
                // can change whenever the section is bound again; type 2 keeps the order getData
                // returns.
                Collections.shuffle(gameList);
            }
            holder.scrollView.setVisibility(View.VISIBLE);
            holder.container.removeAllViews();
            int contentWidth = ep.a(context);
            // The container gets a width equal to the ep.a value and full height, as FrameLayout
            // params.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(params);
            for (int i = 0; i < gameList.size(); i++) {
                AuditBoutiqueGameVo gameBean = gameList.get(i);
                // Each cell is contentWidth / 3.75 wide, e.g. 1080 / 3.75 = 288 px, so about three
                // and three-quarter cells span the container width.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (contentWidth / 3.75f), LinearLayout.LayoutParams.MATCH_PARENT);
                params1.gravity = Gravity.CENTER;
                holder.container.addView(createGameView(gameType, gameBean), params1);
            }
        }
    }

}
