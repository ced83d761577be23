/*
 * Binds one GameInfoVo to a footprint row: name, rounded icon, type and genre texts, an optional
 * discount badge, label chips, and a play-count line with an action button whose style and click
 * depend on isGameOnline. Because rows are reused, bindItem sets the visibility, text and
 * background of each view it touches on every bind, so nothing carries over from an earlier item.
 * The density read in the constructor scales every dp size. The title's maximum width is set last,
 * since it depends on whether the discount badge ended up visible.
 */
package com.sy277.app.core.view.community.user.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vo;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GameFootPrintItemHolder extends InflatingItemDelegate<GameInfoVo, GameFootPrintItemHolder.ViewHolder> {
    /**
     * Upper bound in dp for the title width; bindItem subtracts 40 dp from it when a discount
     * badge is visible.
     */
    protected int maxWidthDp = 194;
    /**
     * Read once from to.c(context); every dp size in this class is multiplied by it and truncated
     * to int.
     */
    private float density;

    public GameFootPrintItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return 2131493096;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder tHolder, @NonNull GameInfoVo data) {
        String gameName = data.getGamename();
        tHolder.gameName.setText(gameName);

        GlideLoader.loadRounded(context, data.getGameicon(), tHolder.gameIcon);

        // These views are made visible again on every bind because the label branch below may hide
        // the divider and genre text on a reused row.
        tHolder.tagsLayout.setVisibility(View.VISIBLE);
        tHolder.gameTypeText.setVisibility(View.VISIBLE);
        tHolder.gameTypeText.setText(data.getGame_type_name());
        tHolder.genreText.setVisibility(View.VISIBLE);
        tHolder.genreText.setText(data.getGenre_str());
        tHolder.divider.setVisibility(View.VISIBLE);
        // Width in dp taken from the title; it stays 0 unless showDiscount gives 1 or 2.
        int minusDp = 0;
        // Games of type 1 get neither a discount badge nor label chips.
        if (data.getGame_type() == 1) {
            tHolder.discountText.setVisibility(View.GONE);
        } else {
            // showDiscount 2 gives a flash discount on a left-to-right gradient, and 1 gives the
            // regular discount on a solid colour. Any other non-zero value hides the badge, though
            // the background is still set on it.
            if (data.showDiscount() != 0) {
                tHolder.discountText.setVisibility(View.VISIBLE);
                tHolder.discountText.setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
                tHolder.discountText.setTextColor(Color.parseColor("#FFFFFF"));

                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(density * 24);
                if (data.showDiscount() == 2) {
                    tHolder.discountText.setText(data.getFlash_discount() + getStringById(2131822206));
                    bg.setColors(new int[]{Color.parseColor("#C000FF"), Color.parseColor("#F126D7")});
                    bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    minusDp = 40;
                } else if (data.showDiscount() == 1) {
                    tHolder.discountText.setText(data.getDiscount() + getStringById(2131822206));
                    bg.setColor(Color.parseColor("#FF3600"));
                    minusDp = 40;
                } else {
                    tHolder.discountText.setVisibility(View.GONE);
                }
                tHolder.discountText.setBackground(bg);
            } else {
                tHolder.discountText.setVisibility(View.GONE);
            }
        }

        // Hiding the labels first clears chips from an earlier bind for type-1 games and for games
        // without labels.
        tHolder.labelsLayout.setVisibility(View.GONE);
        if (data.getGame_type() != 1) {
            // The first_label is added after game_labels, so it is always the last chip.
            List<GameInfoVo.GameLabelsBean> gameLabels = new ArrayList<>();
            if (data.getGame_labels() != null) gameLabels.addAll(data.getGame_labels());
            if (data.getFirst_label() != null) gameLabels.add(data.getFirst_label());

            // Removing the old chips keeps them from building up each time the row is reused.
            tHolder.labelsLayout.removeAllViews();
            if (gameLabels.size() > 0) {
                tHolder.labelsLayout.setVisibility(View.VISIBLE);
                // Three or more chips hide the genre text and divider; for example, two
                // game_labels plus a first_label make 3 chips.
                if (gameLabels.size() >= 3) {
                    tHolder.divider.setVisibility(View.GONE);
                    tHolder.genreText.setVisibility(View.GONE);
                }
                for (int i = 0; i < gameLabels.size(); i++) {
                    GameInfoVo.GameLabelsBean gameLabelsBean = gameLabels.get(i);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 4 dp right margin separates the chips.
                    lp.setMargins(0, 0, (int) (4 * density), 0);
                    tHolder.labelsLayout.addView(getTextView(gameLabelsBean), lp);
                }
            }
        }

        // Online games get a coloured play-count text with a leading icon and an outlined action
        // button whose click opens the game detail through the fragment.
        if (data.isGameOnline()) {
            tHolder.playCountText.setTextColor(ContextCompat.getColor(context, 2131099779));
            String playCount = TimeUtils.formatCount(data.getPlay_count());
            String str = getStringById(2131822087) + playCount + getStringById(2131821499);
            int n = playCount.length() + 1;
            final SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, 2131099870)), 1, n, 17);
            tHolder.playCountText.setMovementMethod(LinkMovementMethod.getInstance());
            tHolder.playCountText.setText(getStringById(2131820808));
            tHolder.playCountText.setCompoundDrawablePadding((int) (6 * density));
            tHolder.playCountText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131624062), null, null, null);
            GradientDrawable bg2 = new GradientDrawable();
            // Shape 1 is the value of GradientDrawable.OVAL.
            bg2.setShape(1);
            bg2.setCornerRadius(density * 250);
            bg2.setColor(ContextCompat.getColor(context, 2131100137));
            bg2.setStroke((int) (1 * density), ContextCompat.getColor(context, 2131099870));
            tHolder.actionText.setTextColor(ContextCompat.getColor(context, 2131099870));
            tHolder.actionText.setText(getStringById(2131821943));
            tHolder.actionText.setBackground(bg2);
            // If no fragment is attached, the click does nothing.
            tHolder.actionLayout.setOnClickListener(v -> {
                if (fragment != null)
                    fragment.goGameDetail(data.getGameid(), data.getGame_type());
            });

        } else {
            // Offline games get plain text and a differently coloured outline, and a click only
            // shows a message through vo.f.
            tHolder.playCountText.setText(getStringById(2131822067));
            tHolder.playCountText.setTextColor(ContextCompat.getColor(context, 2131099841));
            // The padding and icon are cleared here because the online branch may have set them on
            // this same reused view.
            tHolder.playCountText.setCompoundDrawablePadding(0);
            tHolder.playCountText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            GradientDrawable bg2 = new GradientDrawable();
            bg2.setShape(1);
            bg2.setCornerRadius(density * 250);
            bg2.setColor(ContextCompat.getColor(context, 2131100137));
            bg2.setStroke((int) (1 * density), ContextCompat.getColor(context, 2131099803));
            tHolder.actionText.setTextColor(ContextCompat.getColor(context, 2131099803));
            tHolder.actionText.setText(getStringById(2131821943));
            tHolder.actionText.setBackground(bg2);
            tHolder.actionLayout.setOnClickListener(v -> {
                vo.f(getStringById(2131820860));
            });
        }
        // The visibility check reads the final state of the badge. For example, a regular discount
        // leaves 194 - 40 = 154 dp, which at a density of 3 is 462 px; with no badge the full 194
        // dp is used.
        int maxContentW = maxWidthDp;
        int discountDpW = (tHolder.discountText.getVisibility() == View.VISIBLE) ? minusDp : 0;
        maxContentW -= discountDpW;
        tHolder.gameName.setMaxWidth((int) (maxContentW * density));

    }

    /**
     * Builds one chip with 10sp single-line text, a white fill and 2 dp corners. Both the 1 dp
     * border and the text take the label's bgcolor.
     */
    private View getTextView(GameInfoVo.GameLabelsBean gameLabelsBean) {
        TextView tagTextView = new TextView(context);
        tagTextView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        tagTextView.setTextSize(10);
        tagTextView.setIncludeFontPadding(false);
        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setText(gameLabelsBean.getLabel_name());
        tagTextView.setSingleLine(true);

        GradientDrawable gradientDrawable = new GradientDrawable();

        int borderWidth = (int) (1 * density);
        int labelColor;
        // If bgcolor cannot be parsed, parseColor throws; the exception is caught and a resource
        // colour is used instead, so one bad label cannot break the bind.
        try {
            labelColor = Color.parseColor(gameLabelsBean.getBgcolor());
        } catch (Exception e) {
            e.printStackTrace();
            labelColor = ContextCompat.getColor(context, 2131099870);
        }
        gradientDrawable.setStroke(borderWidth, labelColor);

        gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        gradientDrawable.setCornerRadius(2 * density);
        tagTextView.setBackground(gradientDrawable);
        tagTextView.setTextColor(labelColor);
        return tagTextView;
    }

    /**
     * Holds the row's view references, looked up once when the row is inflated.
     */
    public class ViewHolder extends AbsHolder {
        /**
         * gameIcon and actionLayout are assigned in field initializers, which Java runs right
         * after super(itemView) returns and before the constructor body.
         */
        private ImageView gameIcon = (ImageView) findViewById(2131296750);
        private TextView gameName, discountText;
        private LinearLayout tagsLayout, labelsLayout;
        private TextView gameTypeText, genreText;
        private View divider;
        private TextView playCountText, actionText;
        private LinearLayout actionLayout = (LinearLayout) findViewById(R.id.actionLayout);

        public ViewHolder(View itemView) {
            super(itemView);
            ImageView smallIv = (ImageView) findViewById(R.id.smallIv);
            RelativeLayout leftContentLayout = (RelativeLayout) findViewById(R.id.leftContentLayout);
            gameName = (TextView) findViewById(R.id.gameTitleText);
            discountText = (TextView) findViewById(R.id.discountText);
            TextView category = (TextView) findViewById(R.id.category);
            FlexboxLayout gameTag = (FlexboxLayout) findViewById(R.id.game_tag);
            tagsLayout = (LinearLayout) findViewById(R.id.tagsLayout);
            gameTypeText = (TextView) findViewById(R.id.gameTypeText);
            divider = findViewById(R.id.divider);
            genreText = (TextView) findViewById(R.id.genreText);
            labelsLayout = (LinearLayout) findViewById(R.id.labelsLayout);
            playCountText = (TextView) findViewById(R.id.playCountText);
            FrameLayout actionSpaceLayout = (FrameLayout) findViewById(R.id.actionSpaceLayout);
            actionText = (TextView) findViewById(R.id.actionText);
            View actionDotView = findViewById(R.id.actionDotView);

        }
    }
}
