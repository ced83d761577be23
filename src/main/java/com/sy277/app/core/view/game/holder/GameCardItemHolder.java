/*
 * Binds a game's card section. A nested RecyclerView shows card rows through the inner
 * CardAdapter, first collapsed to three cards with a toggle to show all, or shows an empty-state
 * adapter when there are no cards. The delegate keeps a single expanded flag and a single
 * cardAdapter reference as fields, shared by every row it binds. bindItem creates a new adapter
 * and resets expanded to false, and only then calls loadCards to fill it. Each card row picks its
 * action label and colour from stock and card type, and forwards clicks to the hosting fragment
 * cast to GameDetailInfoFragment. The underlined text opens a dialog built by showCardDetail.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.gp;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vr;
import com.sy277.app.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.adapter.abs.EmptyAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.detail.GameCardListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;

import java.util.ArrayList;
import java.util.List;

public class GameCardItemHolder extends InflatingItemDelegate<GameCardListVo, GameCardItemHolder.ViewHolder> {
    /**
     * Replaced on every bindItem, so loadCards always fills the adapter of the most recently bound
     * row.
     */
    CardAdapter cardAdapter;
    /**
     * Belongs to the delegate, not to a row. Each bind sets it back to false, and the toggle click
     * flips it before reloading.
     */
    private boolean expanded = false;
    private float density;

    public GameCardItemHolder(Context context) {
        super(context);
        // Read once from the context. It multiplies the fixed sizes in card rows: 14 for the
        // action corner radius, 4 for the label corner radius and 1 for its stroke.
        density = to.c(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull final ViewHolder holder, @NonNull GameCardListVo data) {
        // A new layout manager and adapter are made on every bind, so the nested list never keeps
        // rows from the previous item. Nested scrolling is turned off so this inner list does not
        // take part in nested scrolling with its parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        holder.cardList.setNestedScrollingEnabled(false);
        holder.cardList.setLayoutManager(layoutManager);
        List<GameInfoVo.CardlistBean> list = new ArrayList<>();
        cardAdapter = new CardAdapter(context, list);
        holder.cardList.setAdapter(cardAdapter);
        // A null or empty card list swaps in an EmptyAdapter holding one EmptyDataVo. In that
        // branch no toggle listener is set and loadCards is not called.
        if (data == null || data.getCardlist() == null || data.getCardlist().isEmpty()) {
            List<Object> emptyList = new ArrayList<>();
            emptyList.add(new EmptyDataVo(2131624337));
            holder.cardList.setAdapter(new EmptyAdapter(context, emptyList));
        } else {
            // The toggle flips the shared flag and rebuilds from the same data. For five cards,
            // the first tap shows all five and the next tap goes back to three.
            holder.toggleLayout.setOnClickListener(v -> {
                expanded = !expanded;
                loadCards(holder, data);
            });
            // Each bind starts collapsed, whatever state the row bound before it left behind.
            expanded = false;
            loadCards(holder, data);
        }
        // A title tap opens the welfare screen with argument 1, but only when a fragment is
        // attached and its canHandleClick allows it.
        holder.titleView.setOnClickListener(v -> {
            if (fragment != null && fragment.canHandleClick()) {
                fragment.start(GameWelfareFragment.newInstance(1));
            }
        });
        // The toggle is shown only for more than three cards: 3 cards hide it and 4 show it. This
        // matches the three-card cut in loadCards.
        holder.toggleLayout.setVisibility(data.getCardlist() == null || data.getCardlist().size() <= 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears the current adapter and refills it according to expanded. The collapsed state takes
     * at most the first three cards, the expanded state takes them all, and the toggle text and
     * icon switch to match. The list is filled only when both toggle views exist; otherwise the
     * adapter is left empty after the clear.
     */
    private void loadCards(final ViewHolder holder, GameCardListVo data) {
        if (data.getCardlist() == null && !data.getCardlist().isEmpty()) {
            return;
        }
        List<GameInfoVo.CardlistBean> list = new ArrayList<>();
        if (cardAdapter != null) {
            cardAdapter.clear();
            if (holder.toggleText != null && holder.toggleIcon != null) {
                if (!expanded) {
                    holder.toggleText.setText(getStringById(2131820666));
                    holder.toggleIcon.setImageResource(2131624055);
                    // A list of five gives cards 0 to 2. A list of two is taken whole, since
                    // subList(0, 3) would throw IndexOutOfBoundsException on it.
                    if (data.getCardlist().size() > 3)
                        list.addAll(data.getCardlist().subList(0, 3));
                    else
                        list.addAll(data.getCardlist());
                } else {
                    holder.toggleText.setText(getStringById(2131821642));
                    holder.toggleIcon.setImageResource(2131624056);
                    list.addAll(data.getCardlist());
                }
            }
            cardAdapter.addAll(list);
            // Called after the clear and addAll so the RecyclerView redraws every row from the
            // refilled list.
            cardAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getLayoutRes() {
        return 2131493108;
    }

    /**
     * Inner holder. titleView and cardList are found in field initializers and the toggle views in
     * the constructor; both run after super(itemView).
     */
    public class ViewHolder extends AbsHolder {
        private TextView titleView = findView(R.id.titleView);
        private RecyclerView cardList = findView(R.id.cardList);
        private LinearLayout toggleLayout;
        private TextView toggleText;
        private ImageView toggleIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ImageView titleIcon = findView(R.id.titleIcon);
            toggleLayout = findView(R.id.toggleLayout);
            toggleText = findView(R.id.toggleText);
            toggleIcon = findView(R.id.toggleIcon);
        }
    }

    /**
     * Non-static inner class, so its rows can use the delegate's context, density, fragment and
     * getStringById.
     */
    class CardAdapter extends AbsAdapter<GameInfoVo.CardlistBean> {
        public CardAdapter(Context context, List<GameInfoVo.CardlistBean> cardBeanList) {
            super(context, cardBeanList);
        }

        @Override
        public AbsViewHolder createViewHolder(View itemView) {
            return new CardViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final GameInfoVo.CardlistBean data, int position) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            cardViewHolder.nameText.setText(data.getCardname());
            // Underlines strikeText, which opens the card detail dialog on tap.
            cardViewHolder.strikeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            cardViewHolder.contentText.setText(data.getCardcontent());
            int kuCun = data.getCardkucun();
            cardViewHolder.stockText.setText(String.valueOf(kuCun));

            // A new rounded background is built on each bind. Stock is checked first: zero gives
            // one label and colour, any other value another. Card type 2 is checked after, and it
            // replaces both whatever the stock is.
            GradientDrawable shape_normal = new GradientDrawable();
            shape_normal.setCornerRadius(14 * density);
            if (kuCun == 0) {
                cardViewHolder.actionText.setText(getStringById(2131821755));
                shape_normal.setColor(ContextCompat.getColor(context, 2131099803));
            } else {
                cardViewHolder.actionText.setText(getStringById(2131821172));
                shape_normal.setColor(ContextCompat.getColor(context, 2131099870));
            }
            if (data.getCard_type() == 2) {
                cardViewHolder.actionText.setText(getStringById(2131820660));
                shape_normal.setColor(ContextCompat.getColor(context, 2131099870));
            }

            cardViewHolder.actionText.setBackground(shape_normal);

            // Type 1 shows strikeText and hides the label. Type 2 does the reverse and gives the
            // label an outlined rounded background and a text colour from the same colour
            // resource. Any other type leaves both views' visibility as it was.
            if (data.getCard_type() == 1) {
                cardViewHolder.strikeText.setVisibility(View.VISIBLE);
                cardViewHolder.labelText.setVisibility(View.GONE);
            } else if (data.getCard_type() == 2) {
                cardViewHolder.strikeText.setVisibility(View.GONE);
                cardViewHolder.labelText.setVisibility(View.VISIBLE);

                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius((float) (4 * density)); // 设置圆角半径
                shape.setStroke((int) (1 * density), ContextCompat.getColor(context, 2131099870));

                cardViewHolder.labelText.setTextColor(ContextCompat.getColor(context, 2131099870));
                cardViewHolder.labelText.setBackground(shape);
                cardViewHolder.labelText.setText(data.getLabel());
            }

            cardViewHolder.strikeText.setOnClickListener(v -> showCardDetail(data));

            // Type 1 clicks need canHandleClick and a passing vr.b().f() check, or
            // onUserCheckFailed is called instead. Type 2 goes straight to openCardInfo without
            // those checks. Both paths cast the fragment to GameDetailInfoFragment.
            cardViewHolder.actionText.setOnClickListener(v -> {
                if (fragment != null) {
                    if (data.getCard_type() == 1) {
                        if (fragment.canHandleClick()) {
                            vr userState = vr.b();
                            if (!userState.f()) {
                                fragment.onUserCheckFailed();
                                return;
                            }
                            // kuCun is the stock read at bind time and captured by the lambda. Any
                            // non-zero value calls fetchCard, and zero calls fetchCardExchange.
                            if (kuCun != 0) {
                                ((GameDetailInfoFragment) fragment).fetchCard(data.getCardid());
                            } else {
                                ((GameDetailInfoFragment) fragment).fetchCardExchange(data.getCardid());
                            }
                        }
                    } else if (data.getCard_type() == 2) {
                        ((GameDetailInfoFragment) fragment).openCardInfo(data);
                    }

                }
            });
        }

        @Override
        public int getItemLayoutId() {
            return 2131493120;
        }

        /**
         * Views are found in field initializers, which run after AbsViewHolder's constructor has
         * the item view.
         */
        class CardViewHolder extends AbsViewHolder {
            private TextView nameText = findView(R.id.nameText);
            private TextView stockText = findView(R.id.stockText);
            private TextView strikeText = findView(R.id.strikeText);
            private TextView labelText = findView(R.id.labelText);
            private TextView actionText = findView(R.id.actionText);
            private TextView contentText = findView(R.id.contentText);


            public CardViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Opens a centred dialog with a newly inflated layout showing the card's content, usage and
     * validity. Outside touches are set not to close it, and btn_close dismisses it.
     */
    public void showCardDetail(GameInfoVo.CardlistBean cardBean) {
        final jp dialogPlus = new jp(context,
                LayoutInflater.from(context).inflate(2131493243, null),
                ep.a(context) - gp.a(context, 24f), -2, Gravity.CENTER);
        dialogPlus.setCanceledOnTouchOutside(false);

        TextView contentView = dialogPlus.findViewById(R.id.CardContent);
        TextView usageView = dialogPlus.findViewById(R.id.CardUsageText);
        TextView youXiaoQiView = dialogPlus.findViewById(R.id.CardyouxiaoqiText);
        TextView btnClose = dialogPlus.findViewById(R.id.btn_close);

        btnClose.setOnClickListener(v -> {
            // Dismisses only while the dialog is still showing.
            if (dialogPlus != null && dialogPlus.isShowing()) {
                dialogPlus.dismiss();
            }
        });

        contentView.setText(cardBean.getCardcontent());
        // TextUtils.isEmpty covers both null and "", so a missing usage or validity text is
        // replaced by a fixed string instead of leaving the field blank.
        if (!TextUtils.isEmpty(cardBean.getCardusage())) {
            usageView.setText(cardBean.getCardusage());
        } else {
            usageView.setText(getStringById(2131821396));
        }

        if (!TextUtils.isEmpty(cardBean.getYouxiaoqi())) {
            youXiaoQiView.setText(cardBean.getYouxiaoqi());
        } else {
            youXiaoQiView.setText(getStringById(2131821931));
        }

        dialogPlus.show();
    }
}
