/*
 * Binds a GameInfoVo into a favourite-game card: name, rounded icon, type and genre, a discount
 * badge, labels, and a play-count line with an action button whose look depends on isGameOnline.
 * bindFragment stores the fragment tagged on the view in fragment5, and removeFavourite later uses
 * it to ask a MyFavouriteGameListFragment to drop a game by id. A long press on the card opens a
 * confirmation AlertDialog whose buttons go to FavouriteRemoveListener and DialogCancelListener.
 * The last step of binding caps the title width at maxTitleWidth minus the badge width.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.view.user.welfare.MyFavouriteGameListFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面->我的收藏->游戏 部分
 */
public class FavouriteGameItemHolder extends InflatingItemDelegate<GameInfoVo, FavouriteGameItemHolder.ViewHolder> {
    /**
     * Set in bindFragment from the recycler_tag_fragment tag and read only by removeFavourite.
     * Click navigation uses the inherited fragment instead.
     */
    BaseFragment fragment5;
    //标题最大显示宽度
    protected int maxTitleWidth = 194;

    /**
     * Multiplier from to.c(context), read once and used for every padding, margin, radius, stroke
     * and width in this delegate.
     */
    private float density;

    public FavouriteGameItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    /**
     * super runs first so the inherited setup is done, then the tagged fragment is kept. A tag
     * that is not a BaseFragment would throw ClassCastException at this cast.
     */
    @Override
    protected void bindFragment(View view) {
        super.bindFragment(view);
        fragment5 = (BaseFragment) view.getTag(R.id.recycler_tag_fragment);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameInfoVo vo) {
        String gameTitle = vo.getGamename();
        holder.gameName.setText(gameTitle);//游戏名称

        GlideLoader.loadRounded(context, vo.getGameicon(), holder.gameIcon);//游戏图标

        holder.infoLayout.setVisibility(View.VISIBLE);
        holder.genreTypeText.setVisibility(View.VISIBLE);//游戏类型名称
        holder.genreTypeText.setText(vo.getGame_type_name());//游戏类型名称
        holder.genreText.setText(vo.getGenre_str());

        //设置折扣
        int width = 0;
        // Game type 1 never shows a badge. Other types show one only when showDiscount() returns 1
        // or 2; 0 and any other value hide it.
        if (vo.getGame_type() == 1) {
            holder.discountText.setVisibility(View.GONE);
        } else {
            if (vo.showDiscount() != 0) {
                holder.discountText.setVisibility(View.VISIBLE);
                holder.discountText.setPadding(
                        (int) (density * 6), (int) (density * 1),
                        (int) (density * 6), (int) (density * 1));
                holder.discountText.setTextColor(Color.parseColor("#FFFFFF"));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(density * 24);
                // The badge width is recorded in unscaled units so the title can be narrowed
                // later. If the badge ends up hidden below, width stays 40, but the final step
                // checks visibility and subtracts nothing.
                width = 40;
                if (vo.showDiscount() == 2) {
                    //限时折扣
                    holder.discountText.setText(vo.getFlash_discount() + getStringById(2131822206));
                    // Flash discounts get a left-to-right two-colour gradient, while normal
                    // discounts get a single solid fill.
                    drawable.setColors(new int[]{
                            Color.parseColor("#C000FF"),
                            Color.parseColor("#F126D7")});
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                } else if (vo.showDiscount() == 1) {
                    //普通折扣
                    holder.discountText.setText(vo.getDiscount() + getStringById(2131822206));
                    drawable.setColor(Color.parseColor("#FF3600"));
                } else {
                    holder.discountText.setVisibility(View.GONE);
                }
                holder.discountText.setBackground(drawable);
            } else {
                holder.discountText.setVisibility(View.GONE);
            }
        }

        //设置标签
        List<GameInfoVo.GameLabelsBean> tagList = new ArrayList<>();
        // The combined list holds the game's labels first and first_label last, and a null in
        // either is skipped. For example, two labels plus a first_label give three entries, which
        // hides the genre text.
        if (null != vo.getGame_labels()) {
            tagList.addAll(vo.getGame_labels());
        }
        if (null != vo.getFirst_label()) {
            tagList.add(vo.getFirst_label());
        }
        // Old chips are cleared first so labels from an earlier bind do not pile up on this card.
        holder.labelLayout.removeAllViews();//清除之前的视图
        holder.infoDivider.setVisibility(View.VISIBLE);
        holder.genreText.setVisibility(View.VISIBLE);
        if (tagList.size() > 0) {
            // With three or more labels the genre text and its divider are hidden to make room;
            // they are shown again above for shorter lists.
            if (tagList.size() >= 3) {
                holder.infoDivider.setVisibility(View.GONE);
                holder.genreText.setVisibility(View.GONE);
            }
            for (GameInfoVo.GameLabelsBean tagVo : tagList) {
                // Each chip gets a right margin of 4 scaled units; with a density of 2 that is 8.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,
                        0,
                        (int) (4 * density),
                        0);
                holder.labelLayout.addView(createLabelView(tagVo), params);
            }
        }

        // Online games get the icon-decorated play-count line, the highlighted action button and a
        // card click that opens the game detail. Offline games clear the icon and its padding, use
        // the other colours, and remove the click listener, so a card that was online in an
        // earlier bind cannot navigate.
        if (vo.isGameOnline()) {
            String num = TimeUtils.formatCount(vo.getPlay_count());
            String countText = getStringById(2131822087) + num + getStringById(2131821499);
            SpannableString spannableString = new SpannableString(countText);
            int start = 1;
            int end = num.length() + 1;
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, 2131099870));
            spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.playCountText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.playCountText.setText(getStringById(2131820808));
            holder.playCountText.setCompoundDrawablePadding((int) (6 * density));
            Drawable left = context.getResources().getDrawable(2131624062);
            holder.playCountText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            holder.playCountText.setTextColor(ContextCompat.getColor(context, 2131099779));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // A radius of 250 scaled units is larger than half the button's height, and
            // GradientDrawable caps it there, so the button takes a pill shape.
            drawable.setCornerRadius(250 * density);//弧度
            drawable.setColor(ContextCompat.getColor(context, 2131100137));//填充色
            drawable.setStroke((int) (density * 1), ContextCompat.getColor(context, 2131099870));
            holder.actionText.setTextColor(ContextCompat.getColor(context, 2131099870));
            holder.actionText.setText(getStringById(2131821943));
            holder.actionText.setBackground(drawable);

            holder.cardLayout.setOnClickListener(v -> {
                if (null != fragment) {
                    fragment.goGameDetail(vo.getGameid(), vo.getGame_type());
                }
            });
        } else {

            holder.playCountText.setText(getStringById(2131822067));
            holder.playCountText.setCompoundDrawablePadding(0);
            holder.playCountText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.playCountText.setTextColor(ContextCompat.getColor(context, 2131099841));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(250 * density);//弧度
            drawable.setColor(ContextCompat.getColor(context, 2131100137));//填充色
            drawable.setStroke((int) (density *1), ContextCompat.getColor(context, 2131099803));
            holder.actionText.setTextColor(ContextCompat.getColor(context, 2131099803));
            holder.actionText.setText(getStringById(2131821943));
            holder.actionText.setBackground(drawable);

            // Passing null removes any click listener left from an earlier bind of this card.
            holder.cardLayout.setOnClickListener(null);
        }
        // The long-press handler is set on every bind whatever the online state, so offline games
        // also get the confirmation dialog.
        holder.cardLayout.setOnLongClickListener(v -> {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(getStringById(2131821792))
                    .setMessage(getStringById(2131821596))
                    .setPositiveButton(getStringById(2131821591), new FavouriteRemoveListener(this, vo))
                    .setNegativeButton(getStringById(2131820847), new DialogCancelListener(this))
                    .create();
            dialog.show();
            // Returning true consumes the long press so the normal click does not also fire.
            return true;
        });

        //获取最大显示宽度
        int chaWidth = holder.discountText.getVisibility() == View.VISIBLE ? width : 0;
        int showWidth = maxTitleWidth - chaWidth;
        holder.gameName.setMaxWidth((int) (showWidth * density));
    }

    @Override
    public int getLayoutRes() {
        return 2131493096;
    }

    /**
     * Caches the card's views once per holder. playCountText is found by a raw resource number
     * rather than an R.id constant, so that number has to match the layout.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout cardLayout;
        private ImageView gameIcon;//游戏图标
        private TextView discountText;//折扣
        private TextView gameName;//游戏名称
        private LinearLayout infoLayout;
        private TextView genreTypeText;
        private TextView genreText;
        private TextView playCountText;
        private TextView actionText;
        private View infoDivider;//分割线
        private LinearLayout labelLayout;

        public ViewHolder(View view) {
            super(view);
            cardLayout = findViewById(R.id.layoutCard);
            gameIcon = findViewById(R.id.ivGameIconLeft);
            ImageView gameFlag = findViewById(R.id.ivGameFlagLeft);
            RelativeLayout topLayout = findViewById(R.id.topLayout);
            gameName = findViewById(R.id.tvGameNameLeft);
            discountText = findViewById(R.id.tv_disCount);//折扣
            TextView countLabel = findViewById(R.id.tv_playCount);
            FlexboxLayout tagLayout = findViewById(R.id.flexboxLayout);//标签
            infoLayout = findViewById(R.id.infoLayout);
            genreTypeText = findViewById(R.id.genreTypeText);
            infoDivider = findViewById(R.id.info_divider);//分割线
            genreText = findViewById(R.id.tvGenreLeft);
            labelLayout = findViewById(R.id.labelLayout);
            playCountText = findViewById(2131297831);
            View actionLayout = findViewById(R.id.actionLayout);
            actionText = findViewById(R.id.actionText);
            View viewLine = findViewById(R.id.viewLine);
        }
    }

    /**
     * 标签
     */
    private View createLabelView(GameInfoVo.GameLabelsBean tagVo) {
        // Builds one label chip in code: 10sp single-line centred text, white fill, and a border
        // and text colour both parsed from the label's bgcolor.
        TextView tagLabel = new TextView(context);
        //设置文本的内边距
        tagLabel.setPadding(
                (int) (4 * density),
                (int) (1 * density),
                (int) (4 * density),
                (int) (1 * density));
        tagLabel.setTextSize(10);
        tagLabel.setIncludeFontPadding(false);
        //居中对齐
        tagLabel.setGravity(Gravity.CENTER);
        //设置标签信息
        tagLabel.setText(tagVo.getLabel_name());
        //设置单行
        tagLabel.setSingleLine(true);
        //设置布局背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        //设置描边
        try {
            // Color.parseColor throws on a missing or unparsable value. The catch falls back to a
            // resource colour, so a bad bgcolor still produces a bordered chip.
            gradientDrawable.setStroke((int) (density * 1), Color.parseColor(tagVo.getBgcolor()));
        } catch (Exception e) {
            e.printStackTrace();
            gradientDrawable.setStroke((int) (density * 1), ContextCompat.getColor(context, 2131099870));
        }
        //设置填充色
        gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        gradientDrawable.setCornerRadius(density * 2);
        //设置背景
        tagLabel.setBackground(gradientDrawable);
        //设置文本颜色
        try {
            // The text colour is parsed from the same string, so it succeeds or falls back exactly
            // when the border does, and the two colours always match.
            tagLabel.setTextColor(Color.parseColor(tagVo.getBgcolor()));
        } catch (Exception e) {
            e.printStackTrace();
            tagLabel.setTextColor(ContextCompat.getColor(context, 2131099870));
        }
        return tagLabel;
    }

    /**
     * Does nothing unless bindFragment stored a MyFavouriteGameListFragment. Only the game's id is
     * passed on.
     */
    final void removeFavourite(GameInfoVo game) {
        if (null != fragment5 && fragment5 instanceof MyFavouriteGameListFragment) {
            ((MyFavouriteGameListFragment) fragment5).removeFavourite(game.getGameid());
        }
    }
}
