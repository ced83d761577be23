/*
 * Binds one game entry into a list row and switches the same set of views between two layouts by
 * game_type. Type 1 shows an outlined first-label badge, the genre, and a flex row of filled
 * labels, and picks the action caption from max_rate. Every other type shows the client size,
 * genre, an optional discount badge, a row of outlined tags built from game_labels plus
 * first_label, and the summary. Both branches then style the action button from
 * AppStyleConfigs.BUTTON_GAME_COLOR and cap the name width so it leaves room for a visible badge.
 * Label colours fall back to a palette when a label has no usable bgcolor.
 */
package com.sy277.app.appstore.audit.view.game.mainholder;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.to;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.splash.AppStyleConfigs;
import com.sy277.app.glide.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuditGameNormalItemHolder extends AuditGameBaseHolder<AuditGameInfoVo, AuditGameNormalItemHolder.ViewHolder> {
    /**
     * Base width budget for the game name, in units that bindItem multiplies by density after
     * subtracting any badge allowance.
     */
    protected int contentWidth = 194;
    /**
     * Colour strings read once in the constructor from a string-array resource. pickLabelColor
     * cycles through them by label index, so every entry must be a string that Color.parseColor
     * accepts.
     */
    protected List<String> colorPalette;
    private float density;

    public AuditGameNormalItemHolder(Context context) {
        super(context);
        density = to.c(this.context);
        colorPalette = Arrays.asList(this.context.getResources().getStringArray(2130903041));
    }

    /**
     * Looks up the row's child views once, so bindItem only updates their content, colours and
     * visibility on each bind.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout container;
        private ImageView icon;
        private ImageView badge;
        private TextView nameText;
        private TextView labelText;
        private TextView genreText;
        private FlexboxLayout labelsFlex;
        private LinearLayout sizeLayout;
        private TextView sizeText;
        private View divider;
        private TextView extraText;
        private LinearLayout tagsLayout;
        private TextView summaryText;
        private TextView actionButton;


        public ViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(2131297134);
            icon = (ImageView) itemView.findViewById(2131296750);
            badge = (ImageView) itemView.findViewById(2131296958);
            RelativeLayout headerLayout = (RelativeLayout) itemView.findViewById(2131297397);
            nameText = (TextView) itemView.findViewById(2131297832);
            labelText = (TextView) itemView.findViewById(2131298006);
            genreText = (TextView) itemView.findViewById(2131297820);
            labelsFlex = (FlexboxLayout) itemView.findViewById(2131296729);
            sizeLayout = (LinearLayout) itemView.findViewById(2131297057);
            sizeText = (TextView) itemView.findViewById(2131297842);
            divider = itemView.findViewById(2131298163);
            extraText = (TextView) itemView.findViewById(2131297847);
            tagsLayout = (LinearLayout) itemView.findViewById(2131297066);
            summaryText = (TextView) itemView.findViewById(2131297831);
            FrameLayout actionLayout = (FrameLayout) itemView.findViewById(2131296685);
            actionButton = (TextView) itemView.findViewById(2131297827);
            View spacer = itemView.findViewById(2131298157);
        }
    }

    /**
     * Builds an outlined label: a white fill, a stroke 1×density wide, and text in the same colour
     * as the stroke. That colour is the label's bgcolor, or the palette colour for colorIdx when
     * bgcolor is empty or Color.parseColor throws on it.
     */
    private View createStrokeLabel(AuditGameInfoVo.GameLabelsBean label, int colorIdx) {
        TextView labelView = new TextView(context);
        // Padding values are truncated to int. For example, with density 2.75 the horizontal
        // padding is 11 and the vertical padding is 2.75, which becomes 2.
        labelView.setPadding((int) (4 * density),(int) (1 * density),(int) (4 * density),(int) (1 * density));
        labelView.setTextSize(10);
        labelView.setIncludeFontPadding(false);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(label.getLabel_name());
        labelView.setSingleLine(true);
        GradientDrawable border = new GradientDrawable();
        int width = (int) (1 * density);
        if(TextUtils.isEmpty(label.getBgcolor())){
            border.setStroke(width, Color.parseColor(pickLabelColor(colorIdx)));
            labelView.setTextColor(Color.parseColor(pickLabelColor(colorIdx)));
        }else{
            try {
                border.setStroke(width, Color.parseColor(label.getBgcolor()));
                labelView.setTextColor(Color.parseColor(label.getBgcolor()));
            }catch (Exception e){
                e.printStackTrace();
                border.setStroke(width, Color.parseColor(pickLabelColor(colorIdx)));
                labelView.setTextColor(Color.parseColor(pickLabelColor(colorIdx)));
            }
        }
        border.setColor(Color.parseColor("#FFFFFF"));
        border.setCornerRadius(2 * density);
        labelView.setBackground(border);
        return labelView;
    }

    /**
     * Builds a solid label. The background comes from bgcolor, with the same palette fallback as
     * createStrokeLabel. The corner radius is a fixed 4 px, not scaled by density, and the text
     * always uses one resource colour.
     */
    private View createFilledLabel(AuditGameInfoVo.GameLabelsBean label, int colorIdx) {
        TextView labelView = new TextView(context);
        labelView.setPadding((int) (4 * density),(int) (1 * density),(int) (4 * density),(int) (1 * density));
        labelView.setTextSize(10);
        labelView.setIncludeFontPadding(false);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(label.getLabel_name());
        labelView.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();

        if(TextUtils.isEmpty(label.getBgcolor())){
            background.setColor(Color.parseColor(pickLabelColor(colorIdx)));
        }else{
            try {
                background.setColor(Color.parseColor(label.getBgcolor()));
            }catch (Exception e){
                e.printStackTrace();
                background.setColor(Color.parseColor(pickLabelColor(colorIdx)));
            }
        }
        background.setCornerRadius(4);
        labelView.setBackground(background);
        labelView.setTextColor(ContextCompat.getColor(context,2131100137));
        return labelView;
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return 2131493068;
    }

    /**
     * Wraps indices past the end of the palette. For example, with 5 colours, index 7 gives 7 % 5
     * = 2. Smaller indices return the same result through the first branch. The method needs a
     * non-empty palette and a non-negative index.
     */
    public String pickLabelColor(int idx) {
        if (idx < colorPalette.size()) {
            return colorPalette.get(idx);
        }
        return colorPalette.get(idx % colorPalette.size());
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull AuditGameInfoVo itemData) {
        // Loads the icon as a bitmap with disk caching for all forms and rounded corners from
        // RoundedCornersTransform. The placeholder shows until the image loads.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(itemData.getGameicon())
                .placeholder(2131624194)
                .transform(new RoundedCornersTransform(context,5))
                .centerCrop()
                .into(viewHolder.icon);

        int gameType = itemData.getGame_type();
        // The container is made visible and its click listener replaced on every bind, because a
        // recycled holder may still carry state from the entry it showed before.
        viewHolder.container.setVisibility(View.VISIBLE);
        viewHolder.container.setOnClickListener(v -> {
            openGameDetail(itemData.getGameid(),gameType);
        });
        String gameName = itemData.getGamename();
        viewHolder.nameText.setText(gameName);

        // Width reserved beside the name for the badge. It stays 0 unless a branch shows the
        // badge, and it is subtracted at the end only while labelText is visible.
        int nameMaxWidth = 0;
        viewHolder.labelText.setVisibility(View.VISIBLE);
        if (gameType == 1) {
            viewHolder.badge.setVisibility(View.GONE);
            if (itemData.getFirst_label() != null) {
                // Any exception, such as a bgcolor that Color.parseColor cannot read, hides the
                // badge. On success, 60 units of name width are reserved for it.
                try {
                    int labelColor = Color.parseColor(itemData.getFirst_label().getBgcolor());
                    String labelName = itemData.getFirst_label().getLabel_name();
                    GradientDrawable labelBg = new GradientDrawable();
                    labelBg.setCornerRadius(24 * density);
                    // The stroke width is truncated, so density 2.75 gives 2.75 × 0.5 = 1.375,
                    // which becomes 1.
                    labelBg.setStroke((int) (density * 0.5), labelColor);
                    viewHolder.labelText.setBackground(labelBg);
                    viewHolder.labelText.setText(labelName);
                    viewHolder.labelText.setPadding((int) (4 * density),(int) (1 * density),(int) (4 * density),(int) (1 * density));
                    viewHolder.labelText.setTextColor(labelColor);
                    viewHolder.labelText.setVisibility(View.VISIBLE);
                    nameMaxWidth = 60;
                }catch (Exception e){
                    e.printStackTrace();
                    viewHolder.labelText.setVisibility(View.GONE);
                }
            }else{
                viewHolder.labelText.setVisibility(View.GONE);
            }
            viewHolder.genreText.setVisibility(View.VISIBLE);
            viewHolder.genreText.setText(itemData.getGenre_str());
            viewHolder.sizeLayout.setVisibility(View.GONE);

            viewHolder.labelsFlex.setVisibility(View.VISIBLE);
            // The flex row is cleared first, so a recycled row does not keep labels from the
            // previous entry.
            viewHolder.labelsFlex.removeAllViews();
            if (itemData.getGame_labels() != null && itemData.getGame_labels().size() > 0) {
                int labelIndex = 0;
                for (AuditGameInfoVo.GameLabelsBean label : itemData.getGame_labels()) {
                    // labelIndex selects the palette colour for labels that have no usable
                    // bgcolor, so consecutive labels take consecutive palette entries.
                    View labelView = createFilledLabel(label, labelIndex);
                    int labelHeight = (int) (14 * density);
                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,labelHeight);
                    params.setMargins(0, (int) (3 * density),(int) (3 * density), 0);
                    // Vertical padding is set to zero here, replacing the padding from
                    // createFilledLabel, because the height is fixed at 14×density.
                    labelView.setPadding((int) (4 * density),0,(int) (4 * density),0);
                    viewHolder.labelsFlex.addView(labelView,params);
                    labelIndex++;
                }
            }
            // A max_rate above 0 chooses one caption, otherwise another. If getStringById throws,
            // the exception is printed and the button keeps its previous text.
            try {
                if (itemData.getMax_rate() > 0) {
                    viewHolder.actionButton.setText(getStringById(2131821582));
                } else {
                    viewHolder.actionButton.setText(getStringById(2131820854));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every game type other than 1 uses the size, tags and summary layout.
            viewHolder.sizeLayout.setVisibility(View.VISIBLE);
            viewHolder.labelsFlex.setVisibility(View.GONE);
            viewHolder.genreText.setVisibility(View.GONE);
            viewHolder.sizeText.setVisibility(View.VISIBLE);
            // The client size is concatenated as-is with an M suffix.
            viewHolder.sizeText.setText(itemData.getClient_size()+"M");
            viewHolder.extraText.setVisibility(View.VISIBLE);
            viewHolder.extraText.setText(itemData.getGenre_str());
            viewHolder.divider.setVisibility(View.VISIBLE);

            // A showDiscount() value of 1 shows the discount over a solid colour, and 2 shows
            // flash_discount over a left-to-right gradient; both reserve 40 units of name width.
            // Any other non-zero value hides the badge, and 0 hides it as well.
            if (itemData.showDiscount() != 0) {
                viewHolder.labelText.setVisibility(View.VISIBLE);
                GradientDrawable regularBg = new GradientDrawable();
                regularBg.setCornerRadius(24 * density);
                viewHolder.labelText.setPadding((int) (4 * density),(int) (1 * density),(int) (4 * density),(int) (1 * density));
                viewHolder.labelText.setTextColor(ContextCompat.getColor(context,2131100137));
                if (itemData.showDiscount() == 1) {
                    viewHolder.labelText.setText(itemData.getDiscount()+getStringById(2131822206));
                    regularBg.setColor(Color.parseColor("#FF3600"));
                    nameMaxWidth = 40;
                } else if (itemData.showDiscount() == 2) {
                    viewHolder.labelText.setText(itemData.getFlash_discount()+getStringById(2131822206));
                    regularBg.setColors(new int[]{Color.parseColor("#C000FF"), Color.parseColor("#F126D7")});
                    regularBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    nameMaxWidth = 40;
                } else {
                    viewHolder.labelText.setVisibility(View.GONE);
                }
                viewHolder.labelText.setBackground(regularBg);
            } else {
                viewHolder.labelText.setVisibility(View.GONE);
            }
            // Type 3 hides the size and its divider, leaving the genre text ahead of the tags.
            if (gameType == 3) {
                viewHolder.sizeText.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.GONE);
            }
            viewHolder.tagsLayout.removeAllViews();
            // Tags are game_labels followed by first_label, so first_label is always the last tag
            // when it is present.
            List<AuditGameInfoVo.GameLabelsBean> tags = new ArrayList();
            tags.clear();
            if (itemData.getGame_labels() != null) {
                tags.addAll(itemData.getGame_labels());
            }
            if (itemData.getFirst_label() != null) {
                tags.add(itemData.getFirst_label());
            }
            int tagCount = tags.size();
            // With three or more tags, the genre text and divider are hidden to free space. Type 3
            // is excluded, so its genre text stays visible.
            if(tagCount >= 3 && gameType != 3){
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.extraText.setVisibility(View.GONE);
            }
            int j = 0;
            for (AuditGameInfoVo.GameLabelsBean tag : tags) {
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every tag except the last gets a right margin of 4×density, so the row has no
                // trailing gap. For example, with 3 tags, indices 0 and 1 get the margin and index
                // 2 does not.
                tagParams.setMargins(0, 0,j == tagCount - 1 ? 0 : (int) (4 * density),0 );
                tagParams.gravity = Gravity.CENTER_VERTICAL;
                // The tag index j also picks the fallback palette colour, mirroring labelIndex in
                // the type 1 branch.
                viewHolder.tagsLayout.addView(createStrokeLabel(tag, j),tagParams);
                j++;
            }

            viewHolder.summaryText.setText(itemData.getGame_summary());
            viewHolder.actionButton.setText(getStringById(2131821943));
        }

        // The action button background is rebuilt on every bind with a resource fill colour, a
        // 250×density corner radius, and a 1×density stroke.
        GradientDrawable actionButtonBg = new GradientDrawable();
        actionButtonBg.setShape(GradientDrawable.RECTANGLE);
        actionButtonBg.setColor(ContextCompat.getColor(context,2131100137));
        actionButtonBg.setCornerRadius(250 * density);
        // If BUTTON_GAME_COLOR is empty, or Color.parseColor throws on it, the resource colour is
        // used for both the stroke and the text.
        try {
            if (!TextUtils.isEmpty(AppStyleConfigs.BUTTON_GAME_COLOR)) {
                actionButtonBg.setStroke((int) (1 * density), Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
                viewHolder.actionButton.setTextColor(Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
            } else {
                actionButtonBg.setStroke((int) (1 * density), ContextCompat.getColor(context,2131099870));
                viewHolder.actionButton.setTextColor(ContextCompat.getColor(context,2131099870));
            }
        } catch (Exception e) {
            e.printStackTrace();
            actionButtonBg.setStroke((int) (1 * density), ContextCompat.getColor(context,2131099870));
            viewHolder.actionButton.setTextColor(ContextCompat.getColor(context,2131099870));
        }
        viewHolder.actionButton.setBackground(actionButtonBg);
        // The name's max width is contentWidth, minus the badge allowance only while the badge is
        // visible, scaled by density. For example, a discount badge at density 2.0 gives (194 −
        // 40) × 2.0 = 308.
        int nameWidth = contentWidth - ((viewHolder.labelText.getVisibility() == View.VISIBLE) ? nameMaxWidth : 0);
        viewHolder.nameText.setMaxWidth((int) ((float) nameWidth * density));
    }
}
