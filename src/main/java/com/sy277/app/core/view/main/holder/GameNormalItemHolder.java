/*
 * Binds one game entry into a list row and picks one of two layouts by game type. Type 1 shows an
 * outlined first-label badge, the genre text, a wrapping row of filled labels and a rate-dependent
 * button text. Every other type shows size, genre, a discount badge, a single row of outlined
 * labels and the summary. Both paths then cut the title's width budget by the space the badge
 * takes and style the action button from AppStyleConfigs.BUTTON_GAME_COLOR or a fallback colour
 * resource. Label colours come from each label, falling back to a palette indexed by label
 * position through getLabelColor.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.bdtracker.ks;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.to;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.splash.AppStyleConfigs;
import com.sy277.app.glide.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 游戏列表项
 */
public class GameNormalItemHolder extends InflatingItemDelegate<GameInfoVo, GameNormalItemHolder.ViewHolder> {
    /**
     * Value read from to.c once in the constructor; every dp literal in this class is multiplied
     * by it to get pixel sizes.
     */
    private float density;
    /**
     * Title width budget in dp before any badge is taken off; bindItem subtracts 60 for a shown
     * type-1 first label or 40 for a shown discount badge, e.g. 194 - 40 = 154 dp.
     */
    protected int maxWidthDp = 194;
    /**
     * Palette of colour strings from a string-array resource, used whenever a label's own bgcolor
     * is blank or fails to parse.
     */
    protected List<String> labelColors;

    public GameNormalItemHolder(Context context) {
        super(context);
        density = to.c(this.context);
        labelColors = Arrays.asList(this.context.getResources().getStringArray(2130903041));
    }

    @Override
    public int getLayoutRes() {
        return 2131493126;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Wraps the index around the palette, e.g. with 5 colours index 7 gives entry 7 % 5 = 2; an
     * empty palette would make the modulo throw, so it must hold at least one entry.
     */
    public String getLabelColor(int index) {
        if (index < labelColors.size()) {
            return labelColors.get(index);
        } else {
            return labelColors.get(index % labelColors.size());
        }
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameInfoVo item) {
        // The icon is cached on disk for all variants, shows a placeholder while loading, and gets
        // rounded corners before the centre crop.
        RequestBuilder builder = Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(item.getGameicon())
                .placeholder(2131624194)
                .transform(new RoundedCornersTransform(context, 5))
                .centerCrop();
        builder.into(holder.iconImage);

        int game_type = item.getGame_type();

        holder.clickArea.setVisibility(View.VISIBLE);
        // The detail page opens only when a host fragment is attached, but the events are reported
        // either way; an empty or null event list reports nothing, and a game type outside 1 to 4
        // skips every report.
        holder.clickArea.setOnClickListener(v -> {
            if (fragment != null) fragment.openGameDetail(item.getGameid(), game_type);
            int eventPosition = item.getEventPosition();
            List<Integer> eventList = item.getEventList();
            if (eventList != null && eventList.size() > 0) {
                for (Integer eventId : eventList) {
                    switch (game_type) {
                        case 1:
                            ks.c().b(1, eventId, eventPosition);
                            break;
                        case 2:
                            ks.c().b(2, eventId, eventPosition);
                            break;
                        case 3:
                            ks.c().b(3, eventId, eventPosition);
                            break;
                        case 4:
                            ks.c().b(4, eventId, eventPosition);
                            break;
                    }
                }
            }
        });

        // 设置游戏名称
        String gamename = item.getGamename();
        holder.nameText.setText(gamename);

        // 设置游戏标签
        holder.discountText.setVisibility(View.VISIBLE);

        // Reset from maxWidthDp on each bind, so cuts made for an earlier item in this reused row
        // don't pile up.
        int titleWidthDp = maxWidthDp;
        // Type 1 hides the discount container and shows the genre and wrapping label rows; the
        // else branch does the reverse.
        if (game_type == 1) {
            holder.hotImage.setVisibility(View.GONE);
            // 显示首个标签
            if (item.getFirst_label() != null) {
                // Any failure to parse the first label's bgcolor, null or malformed, hides the
                // badge and leaves the title width uncut.
                try {
                    int bgColor = Color.parseColor(item.getFirst_label().getBgcolor());
                    String labelName = item.getFirst_label().getLabel_name();
                    GradientDrawable gd = new GradientDrawable();
                    gd.setCornerRadius(24 * density);
                    // Only a thin stroke is set, with no fill, so the badge is an outline drawn in
                    // the same colour as its text.
                    gd.setStroke((int) (0.5 * density), bgColor);
                    holder.discountText.setBackground(gd);
                    holder.discountText.setText(labelName);
                    holder.discountText.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                    holder.discountText.setTextColor(bgColor);
                    holder.discountText.setVisibility(View.VISIBLE);
                    titleWidthDp -= 60;
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.discountText.setVisibility(View.GONE);
                }
            } else {
                holder.discountText.setVisibility(View.GONE);
            }
            holder.genreText.setVisibility(View.VISIBLE);
            holder.genreText.setText(item.getGenre_str());

            holder.discountContainer.setVisibility(View.GONE);
            holder.labelsContainer.setVisibility(View.VISIBLE);

            // The row is reused, so old labels are removed before the current item's labels are
            // added.
            holder.labelsContainer.removeAllViews();
            if (item.getGame_labels() != null && item.getGame_labels().size() > 0) {
                int tmpIdx = 0;
                for (GameInfoVo.GameLabelsBean labelBean : item.getGame_labels()) {
                    // The position index is passed along so labels without a usable colour take
                    // successive palette colours.
                    View tagItem = buildFilledLabel(labelBean, tmpIdx);
                    // Each filled label has a fixed height of 14 dp, a 3 dp gap above and a 3 dp
                    // gap to its right.
                    int h = (int) (14 * density);
                    FlexboxLayout.LayoutParams layoutParams1 = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                    layoutParams1.setMargins(0, (int) (3 * density), (int) (3 * density), 0);
                    int padding = (int) (4 * density);
                    tagItem.setPadding(padding, 0, padding, 0);
                    holder.labelsContainer.addView(tagItem, layoutParams1);
                    tmpIdx++;
                }
            }

            // A positive max_rate picks one button text and zero or below picks the other; a
            // failed string lookup is caught and leaves the button text as it was.
            try {
                if (item.getMax_rate() > 0) holder.actionButton.setText(getStringById(2131821582));
                else holder.actionButton.setText(getStringById(2131820854));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-type-1 rows show size, genre and divider first; later steps may hide them again
            // by type or by label count.
            holder.discountContainer.setVisibility(View.VISIBLE);
            holder.labelsContainer.setVisibility(View.GONE);
            holder.genreText.setVisibility(View.GONE);

            holder.sizeText.setVisibility(View.VISIBLE);
            // The client size is shown with an "M" appended to it.
            holder.sizeText.setText(item.getClient_size() + "M");
            holder.genreTextAlt.setVisibility(View.VISIBLE);
            holder.genreTextAlt.setText(item.getGenre_str());
            holder.divider.setVisibility(View.VISIBLE);

            // 处理折扣显示
            if (item.showDiscount() == 0) {
                holder.discountText.setVisibility(View.GONE);
            } else {
                holder.discountText.setVisibility(View.VISIBLE);
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(24 * density);
                holder.discountText.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                holder.discountText.setTextColor(ContextCompat.getColor(context, 2131100137));
                if (item.showDiscount() == 1) {
                    //普通折扣
                    holder.discountText.setText(item.getDiscount() + getStringById(2131822206));
                    gd.setColor(Color.parseColor("#FF3600"));
                    titleWidthDp -= 40;
                } else if (item.showDiscount() == 2) {
                    //闪充折扣
                    holder.discountText.setText(item.getFlash_discount() + getStringById(2131822206));
                    gd.setColors(new int[]{
                            Color.parseColor("#C000FF"),
                            Color.parseColor("#F126D7")});
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    titleWidthDp -= 40;
                } else {
                    holder.discountText.setVisibility(View.GONE);
                }
                holder.discountText.setBackground(gd);
            }

            // 类型3不显示大小
            if (game_type == 3) {
                holder.sizeText.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            holder.tagsContainer.removeAllViews();
            // The first label is appended after the game labels, so it is drawn last in the row.
            List<GameInfoVo.GameLabelsBean> list = new ArrayList<>();
            list.clear();
            if (item.getGame_labels() != null) {
                list.addAll(item.getGame_labels());
            }
            if (item.getFirst_label() != null) {
                list.add(item.getFirst_label());
            }

            int itemCount = list.size();
            // Three or more labels, counting the first label, hide the genre and divider to make
            // room, e.g. two game labels plus a first label gives 3. Type 3 keeps its genre
            // visible.
            if (itemCount >= 3 && game_type != 3) {
                holder.divider.setVisibility(View.GONE);
                holder.genreTextAlt.setVisibility(View.GONE);
            }
            int tmpIdx = 0;
            for (GameInfoVo.GameLabelsBean labelsBean : list) {
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every label gets a 4 dp right gap except the last one, so the row ends flush.
                layoutParams.setMargins(0, 0,
                        (tmpIdx == itemCount - 1 ? 0 : (int) (4 * density)),
                        0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                holder.tagsContainer.addView(buildOutlinedLabel(labelsBean, tmpIdx), layoutParams);
                tmpIdx++;
            }

            holder.summaryText.setText(item.getGame_summary());

            // Type 3 overrides the default button text set just above.
            holder.actionButton.setText(getStringById(2131821978));
            if (game_type == 3) {
                holder.actionButton.setText(getStringById(2131821104));
            }
        }

        // The button fill comes from a colour resource, and a corner radius of 250 dp rounds both
        // ends fully. The stroke and text use the configured colour when it is non-empty and
        // parses; otherwise, or if parsing throws, they use the fallback resource.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ContextCompat.getColor(context, 2131100137));
        gd.setCornerRadius(250 * density);
        try {
            if (!TextUtils.isEmpty(AppStyleConfigs.BUTTON_GAME_COLOR)) {
                gd.setStroke((int) (1 * density), Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
                holder.actionButton.setTextColor(Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
            } else {
                gd.setStroke((int) (1 * density), ContextCompat.getColor(context, 2131099870));
                holder.actionButton.setTextColor(ContextCompat.getColor(context, 2131099870));
            }
        } catch (Exception e) {
            e.printStackTrace();
            gd.setStroke((int) (1 * density), ContextCompat.getColor(context, 2131099870));
            holder.actionButton.setTextColor(ContextCompat.getColor(context, 2131099870));
        }
        holder.actionButton.setBackground(gd);
        // The width budget is applied last, after every branch has taken its cut, e.g. a type-1
        // label gives (194 - 60) × density pixels.
        holder.nameText.setMaxWidth((int) (titleWidthDp * density));
    }

    /**
     * Builds a 10sp single-line label with a white fill and a 1 dp border. The border and text
     * take the label's bgcolor when it parses; otherwise they use the palette colour for
     * labelIndex.
     */
    private View buildOutlinedLabel(GameInfoVo.GameLabelsBean labelsBean, int labelIndex) {
        TextView tagItem = new TextView(context);

        tagItem.setPadding((int) (4 * density),
                (int) (1 * density),
                (int) (4 * density),
                (int) (1 * density));
        tagItem.setTextSize(10);
        tagItem.setIncludeFontPadding(false);
        tagItem.setGravity(Gravity.CENTER);

        tagItem.setText(labelsBean.getLabel_name());
        tagItem.setSingleLine(true);

        GradientDrawable gd2 = new GradientDrawable();
        int tagBorder = (int) (1 * density);
        if (TextUtils.isEmpty(labelsBean.getBgcolor())) {
            gd2.setStroke(tagBorder, Color.parseColor(getLabelColor(labelIndex)));
        } else {
            try {
                gd2.setStroke(tagBorder, Color.parseColor(labelsBean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                gd2.setStroke(tagBorder, Color.parseColor(getLabelColor(labelIndex)));
            }
        }
        gd2.setColor(Color.parseColor("#FFFFFF"));
        gd2.setCornerRadius(2 * density);
        tagItem.setBackground(gd2);
        // 标签颜色为空或无效时使用默认标签颜色
        int textColor;
        // Parsing runs again here because a blank or null bgcolor also throws, and that sends the
        // text to the palette colour.
        try {
            textColor = Color.parseColor(labelsBean.getBgcolor());
        } catch (Exception e) {
            textColor = Color.parseColor(getLabelColor(labelIndex));
        }
        tagItem.setTextColor(textColor);
        return tagItem;
    }

    /**
     * Builds a 10sp label with a solid fill in the label's bgcolor, or in the palette colour for
     * labelIndex when that is blank or fails to parse. The text takes a fixed resource colour.
     */
    private View buildFilledLabel(GameInfoVo.GameLabelsBean labelsBean, int labelIndex) {
        TextView tagItem = new TextView(context);
        tagItem.setPadding((int) (4 * density),
                (int) (1 * density),
                (int) (4 * density),
                (int) (1 * density));
        tagItem.setTextSize(10);
        tagItem.setIncludeFontPadding(false);
        tagItem.setGravity(Gravity.CENTER);

        tagItem.setText(labelsBean.getLabel_name());
        tagItem.setGravity(Gravity.CENTER);

        GradientDrawable gd3 = new GradientDrawable();
        if (TextUtils.isEmpty(labelsBean.getBgcolor())) {
            gd3.setColor(Color.parseColor(getLabelColor(labelIndex)));
        } else {
            try {
                gd3.setColor(Color.parseColor(labelsBean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                gd3.setColor(Color.parseColor(getLabelColor(labelIndex)));
            }
        }

        // This radius is in raw pixels, not multiplied by density like the other sizes.
        gd3.setCornerRadius(4);
        tagItem.setBackground(gd3);
        tagItem.setTextColor(ContextCompat.getColor(context, 2131100137));
        return tagItem;
    }

    /**
     * Looks up each view once per inflated row, so bindItem can reuse the references for every
     * item bound into it.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout clickArea;
        private ImageView iconImage;
        private TextView nameText;
        private TextView discountText;
        private TextView genreText;
        private FlexboxLayout labelsContainer;
        // 普通区域
        private LinearLayout discountContainer;
        private TextView sizeText;
        private View divider;
        private TextView genreTextAlt;
        private LinearLayout tagsContainer;
        private TextView summaryText;
        private TextView actionButton;
        // 其他图片
        private ImageView hotImage;

        public ViewHolder(View itemView) {
            super(itemView);
            clickArea = itemView.findViewById(R.id.linearLayout_click_area);
            iconImage = itemView.findViewById(R.id.iv_game_icon);
            hotImage = itemView.findViewById(R.id.iv_hot_flag);
            RelativeLayout contentContainer = itemView.findViewById(R.id.ll_content_container);
            nameText = itemView.findViewById(R.id.tv_game_name);
            discountText = itemView.findViewById(R.id.tv_discount);
            genreText = itemView.findViewById(R.id.tv_genre_str);
            labelsContainer = itemView.findViewById(R.id.du_tags_container);
            discountContainer = itemView.findViewById(R.id.ll_discount_container);
            sizeText = itemView.findViewById(R.id.tv_game_size);
            divider = itemView.findViewById(R.id.iv_divider);
            genreTextAlt = itemView.findViewById(R.id.tv_genre_str2);
            tagsContainer = itemView.findViewById(R.id.tags_container);
            summaryText = itemView.findViewById(R.id.tv_game_summary);
            FrameLayout buttonContainer = itemView.findViewById(R.id.fl_action_button_container);
            actionButton = itemView.findViewById(R.id.tv_action_button);
            itemView.findViewById(R.id.iv_hot_flag1);
        }
    }
}
