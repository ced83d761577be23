/*
 * Renders a titled horizontal strip of recommended games for one game type. bindItem sets the
 * title from game_type and shuffles the list for every type except 2. It then sizes the container
 * and adds one card per game from createGameItemView. Each card styles its tag, flash label or
 * discount badge by type, and its click opens the game and reports the card's 1-based position.
 * All pixel sizes are constants multiplied by density.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.ks;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo;
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameVo;
import com.sy277.app.glide.GlideLoader;

import java.util.Collections;
import java.util.List;

public class BoutiqueGameItemHolder extends InflatingItemDelegate<BoutiqueGameListVo, BoutiqueGameItemHolder.ViewHolder> {
    /**
     * Multiplier from to.c applied to every hard-coded size; for example, 78 * 3.0 gives a 234 px
     * name width.
     */
    private float density;

    public BoutiqueGameItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Builds one game card. Type 1 gets a 68-wide tag plus the flash label, which is shown only
     * when getGame_label is non-empty. Types 2 to 4 get a 58 by 24 tag and a discount badge, and
     * other types keep the layout defaults. A null game returns the inflated view unfilled and
     * with no click handler.
     */
    private View createGameItemView(int game_type, BoutiqueGameVo boutiqueGameVo, int eventPosition) {
        // Inflated with a null parent; the caller supplies layout params when it adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.game_info_item, null);

        LinearLayout linearLayoutBtGame = view.findViewById(R.id.linearLayoutBtGame);
        ImageView ivGameIcon = view.findViewById(R.id.ivGameIcon);
        TextView tvGameName = view.findViewById(R.id.tvGameName);
        TextView tvGameGenre = view.findViewById(R.id.tvGameGenre);
        TextView tvTag = view.findViewById(R.id.tvTag);
        TextView tvDiscount = view.findViewById(R.id.tvDiscount);
        LinearLayout layoutDiscount = view.findViewById(R.id.layoutDiscount);

        FrameLayout layoutFlash = view.findViewById(R.id.layoutFlash);
        TextView tvFlash = view.findViewById(R.id.tvFlash);

        if (boutiqueGameVo != null) {
            GlideLoader.loadRounded(context, boutiqueGameVo.getGameicon(), ivGameIcon);
            tvGameName.setText(boutiqueGameVo.getGamename());
            tvGameGenre.setText(boutiqueGameVo.getGenre_str());

            tvGameName.setMaxWidth((int) (78 * density));

            GradientDrawable gradientTag = new GradientDrawable();
            gradientTag.setCornerRadius(36 * density);
            // Type 3 uses color_39A8F9_A and every other type uses color_FAAD14_A.
            gradientTag.setColor(ContextCompat.getColor(context, game_type == 3 ? R.color.color_39A8F9_A : R.color.color_FAAD14_A));
            tvTag.setBackground(gradientTag);
            tvTag.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvTag.setText(boutiqueGameVo.getLabel_name());

            if (game_type == 1) {
                tvTag.setTextColor(Color.parseColor("#FFFFFF"));
                tvTag.setPadding((int) (4 * density), (int) (3 * density), (int) (4 * density), (int) (3 * density));
                tvTag.setTextSize(10);
                LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams((int) (68 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
                flParams.gravity = Gravity.CENTER;
                flParams.setMargins(0, (int) (6 * density), 0, 0);
                tvTag.setLayoutParams(flParams);


                tvFlash.setText(boutiqueGameVo.getGame_label());
                layoutFlash.setVisibility(TextUtils.isEmpty(boutiqueGameVo.getGame_label()) ? View.GONE : View.VISIBLE);
            } else if (game_type == 2 || game_type == 3 || game_type == 4) {
                // showDiscount selects the badge: 0 hides it, 1 shows getDiscount on
                // bg_radius_ff6c40, 2 shows getFlash_discount on bg_radius_ff9c53, and any other
                // value hides it.
                if (boutiqueGameVo.showDiscount() == 0) {
                    layoutDiscount.setVisibility(View.GONE);
                } else {
                    layoutDiscount.setVisibility(View.VISIBLE);
                    if (boutiqueGameVo.showDiscount() == 1) {
                        tvDiscount.setText(String.valueOf(boutiqueGameVo.getDiscount()));
                        layoutDiscount.setBackgroundResource(R.drawable.bg_radius_ff6c40);
                    } else if (boutiqueGameVo.showDiscount() == 2) {
                        tvDiscount.setText(String.valueOf(boutiqueGameVo.getFlash_discount()));
                        layoutDiscount.setBackgroundResource(R.drawable.bg_radius_ff9c53);
                    } else {
                        layoutDiscount.setVisibility(View.GONE);
                    }
                }
                tvTag.setTextSize(13);
                LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams((int) (58 * density), (int) (24 * density));
                flParams.gravity = Gravity.CENTER;
                flParams.setMargins(0, (int) (6 * density), 0, 0);
                tvTag.setLayoutParams(flParams);
            }

            // The click opens the game through the hosting fragment if one is attached, then
            // reports to ks with the type, a type-specific code (4, 23, 41 or 59) and the card
            // position; other types report nothing.
            linearLayoutBtGame.setOnClickListener(v -> {
                if (fragment != null)
                    fragment.openGame(boutiqueGameVo.getGameid(), boutiqueGameVo.getGame_type());
                switch (game_type) {
                    case 1:
                        ks.c().b(1, 4, eventPosition);
                        break;
                    case 2:
                        ks.c().b(2, 23, eventPosition);
                        break;
                    case 3:
                        ks.c().b(3, 41, eventPosition);
                        break;
                    case 4:
                        ks.c().b(4, 59, eventPosition);
                        break;
                }
            });

        }

        return view;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull BoutiqueGameListVo data) {
        // Reset on each bind because holders are reused; this holder never shows the more button.
        holder.moreButton.setVisibility(View.GONE);
        holder.moreButton.setOnClickListener(null);
        String title = "";
        int game_type = data.getGame_type();
        // An unknown type leaves the title empty.
        switch (game_type) {
            case 1:
                title = getStringById(R.string.game_title_bt_new);
                break;
            case 2:
                title = getStringById(R.string.game_title_zk);
                break;
            case 3:
                title = getStringById(R.string.game_title_hot);
                break;
            case 4:
                title = getStringById(R.string.game_title_man);
                break;
            default:
        }
        holder.titleView.setText(title);


        List<BoutiqueGameVo> boutiqueGameVoList = data.getData();
        if (boutiqueGameVoList != null) {
            // shuffle reorders data's own list in place, so each rebind of a type other than 2
            // shows a new order, while type 2 keeps the server order.
            if (game_type != 2)
                Collections.shuffle(boutiqueGameVoList);
            holder.scrollView.setVisibility(View.VISIBLE);
            // Clearing first stops cards piling up when a reused holder is bound again.
            holder.container.removeAllViews();

            int screenContentWidth = ep.a(context);

            // The container width is set to the value from ep.a, and cards that go past it scroll
            // inside the HorizontalScrollView.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenContentWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(layoutParams);

            // Each card takes the width divided by 3.75; for example, 1080 gives (int) 288 px, so
            // about three and three-quarter cards fit across that width.
            int width = (int) (screenContentWidth / 3.75f);
            // Positions restart at 1 on every bind and are fixed into each card's click handler.
            int eventPosition = 1;
            for (BoutiqueGameVo vo : boutiqueGameVoList) {
                LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                flParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                holder.container.addView(createGameItemView(game_type, vo, eventPosition), flParams);
                eventPosition += 1;
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_boutique_game_holder;
    }

    public class ViewHolder extends AbsHolder {

        private TextView titleView;
        private TextView moreButton;
        private HorizontalScrollView scrollView;
        private LinearLayout container;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view);

            FrameLayout moreLayout = itemView.findViewById(R.id.tag_layout);
            moreButton = itemView.findViewById(R.id.tv_more);
            scrollView = itemView.findViewById(R.id.mHorizontalScrollView);
            container = itemView.findViewById(R.id.content_view);
        }
    }
}
