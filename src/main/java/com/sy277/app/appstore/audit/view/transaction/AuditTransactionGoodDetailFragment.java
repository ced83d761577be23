/*
 * Shows the detail screen for one trade listing. It loads the listing through the view model and
 * binds every field into views that are looked up once at start-up. The bottom area switches
 * between a buyer's buy bar and a seller's action area, chosen by the seller flag and
 * goods_status. initView reads the arguments, builds the views and then calls refreshData.
 * Pull-to-refresh and a successful cancellation call refreshData again, so bindGoodDetail runs
 * many times on the same views and first resets what it later changes. Buy taps open the buy
 * fragment for a result, and the cancel and return dialogs send a reject request that reloads the
 * screen when it succeeds.
 */
package com.sy277.app.appstore.audit.view.transaction;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.donkingliang.imageselector.entry.Image;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodDetailInfoVo;
import com.sy277.app.appstore.audit.view.transaction.buy.AuditTransactionBuyFragment;
import com.sy277.app.appstore.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the buy button and the service row registered in
 * bindClickListeners; every other view gets its own lambda in bindGoodDetail.
 */
public class AuditTransactionGoodDetailFragment extends BaseFragment<AuditTransactionViewModel> implements View.OnClickListener {
    /**
     * Listing id taken from the arguments; sent with each detail request and passed to the buy
     * fragment by onClick.
     */
    private String goodId;
    /**
     * Picture reference taken from the arguments and passed unchanged to the buy fragment on both
     * buy paths.
     */
    private String goodPic;
    /**
     * Becomes true once a cancellation request returns an OK state.
     */
    private boolean dataChanged = false;
    /**
     * Last listing bound by bindGoodDetail. It is null until the first successful load, and
     * onClick ignores buy taps while it is null.
     */
    private AuditTradeGoodDetailInfoVo.DataBean goodDetail;

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private ImageView gameIconView;
    private TextView gameNameTop;
    private TextView packageSizeText;
    private View packageSizeLayer;
    private TextView genreText;
    private TextView launchButton;
    private LinearLayout statusLayout;
    private TextView statusLabel;
    private TextView timeText;
    private TextView hintText;
    private TextView accountNameText;
    private TextView serverInfoText;
    private TextView priceText;
    private TextView summaryText;
    private TextView tagText;
    private TextView titleText;
    private TextView descriptionText;
    private LinearLayout passwordLayout;
    private TextView passwordText;
    private LinearLayout picContainer;
    private TextView gameNameSubText;
    private LinearLayout serviceLayout;
    private FrameLayout buyFrame;
    private Button buyButton;
    private FrameLayout sellerFrame;
    private TextView actionText;
    private TextView primaryButton;
    private TextView secondaryButton;
    private FrameLayout failFrame;
    private TextView failReasonText;

    /**
     * The keys used here must match those read in initView; a renamed key would leave goodId or
     * goodPic null.
     */
    public static AuditTransactionGoodDetailFragment newInstance(String goodId, String gameId, String goodPic) {
        Bundle args = new Bundle();
        args.putString("goodid", goodId);
        args.putString("gameid", gameId);
        args.putString("good_pic", goodPic);
        AuditTransactionGoodDetailFragment fragment = new AuditTransactionGoodDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null, so this fragment gives the base class no state event key.
     */
    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492964;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The arguments are read first so that goodId is set before refreshData sends the request
        // at the end of this method.
        if (getArguments() != null) {
            this.goodId = getArguments().getString("goodid");
            getArguments().getString("gameid");
            this.goodPic = getArguments().getString("good_pic");
        }
        super.initView(savedInstanceState);
        setTitleText(getResString(2131821558));
        // initBaseView runs before initViews. The findView lookups below depend on the base
        // layout already being set up.
        initBaseView();
        initViews();
        // Starts the first load; it must stay after initViews because the bind writes into the
        // fields initViews fills.
        refreshData();
    }

    private void initViews() {
        // Looks up every view once and caches it in a field. bindGoodDetail writes to these fields
        // on every load, so a lookup removed here would make it throw NullPointerException.
        this.refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
        this.contentLayout = (LinearLayout) findView(R.id.ll_content_layout);
        this.gameIconView = (ImageView) findView(R.id.iv_good_icon);
        this.gameNameTop = (TextView) findView(R.id.tv_gamename);
        this.packageSizeText = (TextView) findView(R.id.tv_package_size);
        this.packageSizeLayer = findView(R.id.lay_gift_size);
        this.genreText = (TextView) findView(R.id.tv_gamegenre);
        this.launchButton = (TextView) findView(R.id.btn_start_game);
        this.statusLayout = (LinearLayout) findView(R.id.ll_status_good_detail);
        this.statusLabel = (TextView) findView(R.id.tv_status_end_good_detail);
        this.timeText = (TextView) findView(R.id.tv_time_good_detail);
        this.hintText = (TextView) findView(R.id.tv_status_hint_good_detail);
        this.accountNameText = (TextView) findView(R.id.tv_account_name_good_detail);
        this.serverInfoText = (TextView) findView(R.id.tv_server_good_detail);
        this.priceText = (TextView) findView(R.id.tv_price_good_detail);
        this.summaryText = (TextView) findView(R.id.tv_tips_good_detail);
        this.tagText = (TextView) findView(R.id.tv_tag_good_detail);
        this.titleText = (TextView) findView(R.id.tv_title_good_detail);
        this.descriptionText = (TextView) findView(R.id.tv_desc_good_detail);
        this.passwordLayout = (LinearLayout) findView(R.id.ll_xh_pwd_good_detail);
        this.passwordText = (TextView) findView(R.id.tv_xh_pwd_good_detail);
        this.picContainer = (LinearLayout) findView(R.id.ll_preview_pic_good_detail);
        LinearLayout blankArea = (LinearLayout) findView(R.id.blank_item_good_detail);
        this.gameNameSubText = (TextView) findView(R.id.recycler_item_gamename_good_detail);
        this.serviceLayout = (LinearLayout) findView(R.id.ll_kf_good_detail);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_good_detail);
        FrameLayout bottomBuyLayer = (FrameLayout) findView(R.id.fl_buy_layer_good_detail);
        this.buyFrame = (FrameLayout) findView(R.id.fl_buy_good_detail);
        this.buyButton = (Button) findView(R.id.btn_buy_good_detail);
        this.sellerFrame = (FrameLayout) findView(R.id.fl_seller_good_detail);
        this.actionText = (TextView) findView(R.id.tv_action_end_good_detail);
        this.primaryButton = (TextView) findView(R.id.tv_action_end_withdraw_bottom);
        this.secondaryButton = (TextView) findView(R.id.tv_action_end_good_revoke);
        this.failFrame = (FrameLayout) findView(R.id.fl_fail_good_detail);
        this.failReasonText = (TextView) findView(R.id.tv_fail_action_end_good_detail);
        this.refreshLayout.setColorSchemeResources(2131099728, android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // With scaling on, the spinner starts at -20 px and comes to rest at 100 px from the top.
        this.refreshLayout.setProgressViewOffset(true, -20, 100);
        // Pull-to-refresh reloads the listing; the spinner is turned off in the request callback's
        // d method, not here.
        this.refreshLayout.setOnRefreshListener(() -> refreshData());
        // Listeners and base styles are applied once here; later binds only toggle visibility and
        // replace some backgrounds.
        bindClickListeners();
        applyButtonStyles();
    }

    private void bindClickListeners() {
        // Both views route to onClick, which acts only on the buy button id, so a tap on the
        // service row reaches onClick but matches no branch.
        this.buyButton.setOnClickListener(this);
        this.serviceLayout.setOnClickListener(this);
    }

    /**
     * Builds four rounded outlines that share one fill color and a stroke of 0.8 density pixels,
     * truncated to an int. At density 3.0 the stroke is (int) 2.4 = 2 px, and at density 1.0 it is
     * 0 px. The launch button uses a radius of 54 density units; the tag and both action buttons
     * use 25.
     */
    private void applyButtonStyles() {
        GradientDrawable launchBg = new GradientDrawable();
        launchBg.setCornerRadius(54.0f * this.density);
        launchBg.setColor(ContextCompat.getColor(this._mActivity, 2131100137));
        double launchStroke = this.density;
        Double.isNaN(launchStroke);
        launchBg.setStroke((int) (launchStroke * 0.8d), ContextCompat.getColor(this._mActivity, 2131099803));
        this.launchButton.setBackground(launchBg);
        this.launchButton.setTextColor(ContextCompat.getColor(this._mActivity, 2131099728));
        GradientDrawable tagBg = new GradientDrawable();
        tagBg.setCornerRadius(25.0f * this.density);
        tagBg.setColor(ContextCompat.getColor(this._mActivity, 2131100137));
        double tagStroke = this.density;
        Double.isNaN(tagStroke);
        tagBg.setStroke((int) (tagStroke * 0.8d), ContextCompat.getColor(this._mActivity, 2131099731));
        this.tagText.setBackground(tagBg);
        this.tagText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099731));
        // The tag starts hidden; bindGoodDetail shows it only for statuses 3, 4, 5 and 10.
        this.tagText.setVisibility(View.GONE);
        GradientDrawable primaryBg = new GradientDrawable();
        primaryBg.setCornerRadius(25.0f * this.density);
        primaryBg.setColor(ContextCompat.getColor(this._mActivity, 2131100137));
        double primaryStroke = this.density;
        Double.isNaN(primaryStroke);
        primaryBg.setStroke((int) (primaryStroke * 0.8d), ContextCompat.getColor(this._mActivity, 2131099803));
        this.primaryButton.setBackground(primaryBg);
        GradientDrawable secondaryBg = new GradientDrawable();
        secondaryBg.setCornerRadius(25.0f * this.density);
        secondaryBg.setColor(ContextCompat.getColor(this._mActivity, 2131100137));
        double secondaryStroke = this.density;
        Double.isNaN(secondaryStroke);
        secondaryBg.setStroke((int) (secondaryStroke * 0.8d), ContextCompat.getColor(this._mActivity, 2131099803));
        this.secondaryButton.setBackground(secondaryBg);
    }

    /**
     * Requests the listing by goodId with an empty second argument; nothing is sent while the view
     * model is null. In the callback, c binds the data only when the state is OK and otherwise
     * passes the message to vo.b, and it ignores a null response. d calls the base d first and
     * then stops the refresh spinner if it is still running.
     */
    private void loadGoodDetail() {
        if (this.viewModel != null) {
            ((AuditTransactionViewModel) this.viewModel).updateTransaction(this.goodId, "", new ao<AuditTradeGoodDetailInfoVo>() {
                @Override
                public void c(AuditTradeGoodDetailInfoVo result) {
                    if (result != null) {
                        if (result.isStateOK()) {
                            AuditTransactionGoodDetailFragment.this.bindGoodDetail(result.getData());
                        } else {
                            vo.b(result.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    if (AuditTransactionGoodDetailFragment.this.refreshLayout != null && AuditTransactionGoodDetailFragment.this.refreshLayout.isRefreshing()) {
                        AuditTransactionGoodDetailFragment.this.refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * Binds one loaded listing into the cached views. A null listing binds nothing, but
     * adjustContentPadding still runs at the end.
     */
    private void bindGoodDetail(AuditTradeGoodDetailInfoVo.DataBean data) {
        if (data != null) {
            // Kept for onClick, which builds the buy request from the latest bound listing.
            this.goodDetail = data;
            data.getGamename();
            data.getGameid();
            GlideLoader.loadRoundedPlaceholder(this._mActivity, data.getGameicon(), this.gameIconView, 2131624194);
            this.gameNameTop.setText(data.getGamename());
            this.gameNameSubText.setText(data.getGamename());
            GradientDrawable sizeBg = new GradientDrawable();
            // A size of exactly zero hides the size layer and shows a resource string in a
            // bordered chip with 6 and 1 density-unit padding. Any other size shows the number
            // followed by M, so 12.5 becomes 12.5M.
            if (data.getPackage_size() == 0.0f) {
                this.packageSizeLayer.setVisibility(View.GONE);
                sizeBg.setCornerRadius(12.0f * this.density);
                double sizeStroke = this.density;
                Double.isNaN(sizeStroke);
                sizeBg.setStroke((int) (sizeStroke * 0.8d), ContextCompat.getColor(this._mActivity, 2131099803));
                this.packageSizeText.setPadding((int) (this.density * 6.0f), (int) (this.density * 1.0f), (int) (this.density * 6.0f), (int) (this.density * 1.0f));
                this.packageSizeText.setBackground(sizeBg);
                this.packageSizeText.setText(getResString(2131820936));
            } else {
                this.packageSizeLayer.setVisibility(View.VISIBLE);
                this.packageSizeText.setText(data.getPackage_size() + "M");
                // Padding and background are reset because an earlier bind may have applied the
                // zero-size chip.
                this.packageSizeText.setPadding(0, 0, 0, 0);
                this.packageSizeText.setBackground(sizeBg);
            }
            this.genreText.setText(data.getGenre_list());
            // The listener checks game_is_close again at tap time. When client_type is 2 it only
            // shows a message. Otherwise it parses the game id and type as ints; a non-numeric
            // value such as an empty string throws, the exception is caught and printed, and the
            // tap does nothing.
            this.launchButton.setOnClickListener(v -> {
                if (data.getGame_is_close() != 1) {
                    if (data.getClient_type() == 2) {
                        vo.p(_mActivity, getResString(2131821367));
                        return;
                    }
                    try {
                        goGameDetail(Integer.parseInt(data.getGameid()), Integer.parseInt(data.getGame_type()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A closed game hides the launch button, so the listener above is reachable only for
            // open games.
            if (data.getGame_is_close() == 1) {
                this.launchButton.setText(getResString(2131822067));
                this.launchButton.setVisibility(View.GONE);
            } else {
                this.launchButton.setText(getResString(2131820660));
                this.launchButton.setVisibility(View.VISIBLE);
            }
            this.statusLabel.setText(getResString(2131821554));
            // verify_time is in seconds. Casting to long before multiplying keeps the millisecond
            // value from overflowing, since 1,700,000,000 × 1000 is far beyond the int range.
            this.timeText.setText(TimeUtils.formatTime(((long) data.getVerify_time()) * 1000, "MM-dd HH:mm"));
            this.accountNameText.setText(data.getXh_showname());
            this.serverInfoText.setText(data.getServer_info());
            this.priceText.setText(String.valueOf(data.getGoods_price()));
            TextView textView = this.summaryText;
            String tipsPrefix = getResString(2131820715);
            String cdays = String.valueOf(data.getCdays());
            String tipsMiddle = getResString(2131821771);
            String xh_pay_total = data.getXh_pay_total();
            String tipsSuffix = getResString(2131822145);
            // The tips line joins three resource strings around cdays and xh_pay_total; a null
            // xh_pay_total is shown as the text null.
            textView.setText(tipsPrefix + cdays + tipsMiddle + xh_pay_total + tipsSuffix);
            this.summaryText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099731));
            // Only statuses 3, 4, 5 and 10 turn the tag on, and status 10 gets its own label; no
            // branch here hides it.
            if (data.getGoods_status() == 3 || data.getGoods_status() == 4 || data.getGoods_status() == 5 || data.getGoods_status() == 10) {
                String label = getResString(2131821995);
                if (data.getGoods_status() == 10) {
                    label = getResString(2131822029);
                }
                this.tagText.setText(label);
                this.tagText.setVisibility(View.VISIBLE);
            }
            this.titleText.setText("[" + data.getGoods_title() + "]");
            if (TextUtils.isEmpty(data.getGoods_description())) {
                this.descriptionText.setVisibility(View.GONE);
            } else {
                this.descriptionText.setVisibility(View.VISIBLE);
                this.descriptionText.setText(data.getGoods_description());
            }
            // Old previews are removed first so that a refresh does not add a second copy of each
            // picture.
            this.picContainer.removeAllViews();
            List<AuditTradeGoodDetailInfoVo.PicListBean> picList = data.getPic_list();
            if (picList == null || picList.size() == 0) {
                this.picContainer.setVisibility(View.GONE);
            } else {
                this.picContainer.setVisibility(View.VISIBLE);
                // One Image list for all pictures is built before the views, so every preview tap
                // opens the full set. finalI is the tapped picture's position; for example, the
                // third picture opens at index 2.
                ArrayList<Image> images = new ArrayList<>();
                for (AuditTradeGoodDetailInfoVo.PicListBean item : picList) {
                    Image image = new Image();
                    image.u(1);
                    image.r(item.getPic_path());
                    images.add(image);
                }
                for (int i = 0; i < picList.size(); i++) {
                    ImageView imageView = createPicView(picList.get(i));
                    this.picContainer.addView(imageView);
                    int finalI = i;
                    imageView.setOnClickListener(v -> previewImages(images, finalI));
                }
            }
            // Resets the bottom-area state on each bind because views keep what an earlier bind
            // set; each branch below then turns on only what it needs.
            this.primaryButton.setVisibility(View.GONE);
            this.secondaryButton.setVisibility(View.GONE);
            this.failFrame.setVisibility(View.GONE);
            this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099751));
            this.statusLayout.setVisibility(View.VISIBLE);
            this.hintText.setVisibility(View.GONE);
            // When a password exists, the row first shows a placeholder resource. Only the seller
            // branch and the non-seller status-5 branch replace it with xh_passwd, and only when
            // that value is non-empty.
            if (data.getHas_xh_passwd() == 1) {
                this.passwordLayout.setVisibility(View.VISIBLE);
                this.passwordText.setText(getResString(2131820913));
            } else {
                this.passwordLayout.setVisibility(View.GONE);
            }
            // Clears the fail-reason toggle that status -1 may have attached on an earlier bind.
            this.actionText.setOnClickListener(null);
            // A seller sees the seller area with actions chosen by goods_status. A status that
            // matches no case leaves the action text empty and both action buttons hidden.
            if (data.getIs_seller() == 1) {
                this.buyFrame.setVisibility(View.GONE);
                this.sellerFrame.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getXh_passwd())) {
                    this.passwordText.setText(data.getXh_passwd());
                }
                // Status text and seller actions depend on the goods status
                String actionText = "";
                switch (data.getGoods_status()) {
                    // Offers resubmit through the primary button, using the listing's gid.
                    case -2:
                        actionText = getResString(2131822067);
                        this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099786));
                        this.primaryButton.setVisibility(View.VISIBLE);
                        this.primaryButton.setText(getResString(2131822003));
                        this.primaryButton.setOnClickListener(v -> onResubmitClick(data.getGid()));
                        break;
                    // The fail reason is filled in but hidden; each tap on the action text flips
                    // failFrame between visible and gone.
                    case -1:
                        actionText = getResString(2131821579);
                        this.actionText.getPaint().setFlags(8);
                        this.failFrame.setVisibility(View.GONE);
                        this.failReasonText.setText(data.getFail_reason());
                        this.actionText.setOnClickListener(v -> {
                            this.failFrame.setVisibility(this.failFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        });
                        this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099844));
                        this.primaryButton.setVisibility(View.VISIBLE);
                        this.primaryButton.setText(getResString(2131822003));
                        this.primaryButton.setOnClickListener(v -> onResubmitClick(data.getGid()));
                        break;
                    // Offers resubmit and cancel, and shows the hint line instead of the status
                    // row. A closed game swaps the text and color and hides resubmit but keeps
                    // cancel.
                    case 1:
                        actionText = getResString(2131820742);
                        this.primaryButton.setVisibility(View.VISIBLE);
                        this.primaryButton.setText(getResString(2131822003));
                        this.primaryButton.setOnClickListener(v -> onResubmitClick(data.getGid()));
                        this.secondaryButton.setVisibility(View.VISIBLE);
                        this.secondaryButton.setText(getResString(2131821934));
                        this.secondaryButton.setOnClickListener(v -> showCancelConfirm(data.getGid()));
                        if (data.getGame_is_close() == 1) {
                            actionText = getResString(2131820862);
                            this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099841));
                            this.primaryButton.setVisibility(View.GONE);
                        }
                        this.statusLayout.setVisibility(View.GONE);
                        this.hintText.setVisibility(View.VISIBLE);
                        break;
                    // Shows no buttons unless the game is closed. In that case the primary button
                    // becomes a cancel button with a 32-unit radius and a 0.5 density-pixel
                    // stroke, which is 1 px at density 3.0 and 0 px at density 1.5.
                    case 2:
                        actionText = getResString(2131821580);
                        this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099786));
                        this.statusLayout.setVisibility(View.GONE);
                        this.hintText.setVisibility(View.VISIBLE);
                        if (data.getGame_is_close() == 1) {
                            actionText = getResString(2131820862);
                            this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099841));
                            this.primaryButton.setVisibility(View.VISIBLE);
                            this.primaryButton.setText(getResString(2131821934));
                            this.primaryButton.setOnClickListener(v -> showCancelConfirm(data.getGid()));
                            GradientDrawable redBg = new GradientDrawable();
                            redBg.setCornerRadius(32.0f * this.density);
                            double redStroke = this.density;
                            Double.isNaN(redStroke);
                            redBg.setStroke((int) (redStroke * 0.5d), ContextCompat.getColor(this._mActivity, 2131099728));
                            this.primaryButton.setBackground(redBg);
                            this.primaryButton.setTextColor(ContextCompat.getColor(this._mActivity, 2131099728));
                            break;
                        }
                        break;
                    // The primary button ends up hidden, so only the secondary button shows, and
                    // it confirms through showReturnConfirm.
                    case 3:
                        actionText = getResString(2131820708);
                        this.primaryButton.setVisibility(View.VISIBLE);
                        this.primaryButton.setText(getResString(2131820859));
                        this.primaryButton.setVisibility(View.GONE);
                        this.primaryButton.setOnClickListener(v -> onEditPriceClick(data.getGid(), data.getGoods_price()));
                        this.secondaryButton.setVisibility(View.VISIBLE);
                        this.secondaryButton.setText(getResString(2131821934));
                        this.secondaryButton.setOnClickListener(v -> showReturnConfirm(data.getGid()));
                        if (data.getGame_is_close() == 1) {
                            actionText = getResString(2131820862);
                            this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099841));
                            this.primaryButton.setVisibility(View.GONE);
                            break;
                        }
                        break;
                    // Shows only text unless the game is closed; a closed game adds the same
                    // cancel button and outline as status 2.
                    case 4:
                        actionText = getResString(2131821029);
                        this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099731));
                        if (data.getGame_is_close() == 1) {
                            actionText = getResString(2131820862);
                            this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099841));
                            this.primaryButton.setVisibility(View.VISIBLE);
                            this.primaryButton.setText(getResString(2131821934));
                            this.primaryButton.setOnClickListener(v -> showCancelConfirm(data.getGid()));
                            GradientDrawable closedBg = new GradientDrawable();
                            closedBg.setCornerRadius(32.0f * this.density);
                            double closedStroke = this.density;
                            Double.isNaN(closedStroke);
                            closedBg.setStroke((int) (closedStroke * 0.5d), ContextCompat.getColor(this._mActivity, 2131099728));
                            this.primaryButton.setBackground(closedBg);
                            this.primaryButton.setTextColor(ContextCompat.getColor(this._mActivity, 2131099728));
                        }
                        break;
                    // Swaps the status label and replaces the verify time shown above with
                    // trade_time, also converted from seconds to milliseconds.
                    case 10:
                        actionText = getResString(2131822029);
                        this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099844));
                        this.statusLabel.setText(getResString(2131820682));
                        this.timeText.setText(TimeUtils.formatTime(data.getTrade_time() * 1000L, "MM-dd HH:mm"));
                        break;
                }
                this.actionText.setText(actionText);
            } else {
                // For non-sellers, status 5 shows the seller area with text and password but no
                // visible button. Status 4 shows a primary button that opens the buy fragment in
                // mode 1. Every other status shows the buy bar.
                if (data.getGoods_status() == 5) {
                    this.buyFrame.setVisibility(View.GONE);
                    this.sellerFrame.setVisibility(View.VISIBLE);
                    this.actionText.setText(getResString(2131822035));
                    if (!TextUtils.isEmpty(data.getXh_passwd())) {
                        this.passwordText.setText(data.getXh_passwd());
                    }
                    this.primaryButton.setVisibility(View.GONE);
                    this.primaryButton.setText(getResString(2131821516));
                    this.primaryButton.setOnClickListener(v -> onContactServiceClick());
                    this.statusLabel.setText(getResString(2131820682));
                    this.timeText.setText(TimeUtils.formatTime(data.getTrade_time() * 1000L, "MM-dd HH:mm"));
                } else if (data.getGoods_status() == 4) {
                    this.buyFrame.setVisibility(View.GONE);
                    this.sellerFrame.setVisibility(View.VISIBLE);
                    this.actionText.setText(getResString(2131821029));
                    this.actionText.setTextColor(ContextCompat.getColor(this._mActivity, 2131099731));
                    this.primaryButton.setVisibility(View.VISIBLE);
                    this.primaryButton.setText(getResString(2131821163));
                    this.primaryButton.setOnClickListener(v -> {
                        String gid = data.getGid();
                        String goodname = data.getGoods_title();
                        String gamename = data.getGamename();
                        String price = data.getGoods_price();
                        String gameid = data.getGameid();
                        String gametype = data.getGame_type();
                        // Uses the listing's gid, whereas onClick sends goodId from the arguments;
                        // both paths use request code 29777.
                        startForResult(AuditTransactionBuyFragment.newInstanceWithMode(gid, this.goodPic, goodname, gamename, price, gameid, gametype, 1), 29777);
                    });
                } else {
                    this.sellerFrame.setVisibility(View.GONE);
                    this.buyFrame.setVisibility(View.VISIBLE);
                    // Status 10 disables the buy button and gives it a flat filled background with
                    // a 45-unit radius. Any other status re-enables it and restores the drawable
                    // resource, undoing an earlier status-10 bind.
                    if (data.getGoods_status() == 10) {
                        this.buyButton.setEnabled(false);
                        GradientDrawable disabledBg = new GradientDrawable();
                        disabledBg.setCornerRadius(45.0f * this.density);
                        disabledBg.setColor(ContextCompat.getColor(this._mActivity, 2131099803));
                        this.buyButton.setBackground(disabledBg);
                        this.buyButton.setText(getResString(2131821099));
                        this.statusLabel.setText(getResString(2131820682));
                        this.timeText.setText(TimeUtils.formatTime(data.getTrade_time() * 1000L, "MM-dd HH:mm"));
                    } else {
                        this.buyButton.setEnabled(true);
                        this.buyButton.setBackgroundResource(2131231097);
                        this.buyButton.setText(getResString(2131821165));
                    }
                }
            }
        }
        // Runs after all the branches above so that it sees the final frame visibilities.
        adjustContentPadding();
    }

    @Override
    public void onClick(View view) {
        // Starts a purchase only for the buy button, after checkLogin returns true and once a
        // listing has been loaded. Because of short-circuiting, checkLogin is never called for
        // service-row taps.
        if (view.getId() == R.id.btn_buy_good_detail && checkLogin() && this.goodDetail != null) {
            startForResult(AuditTransactionBuyFragment.newInstance(this.goodId, this.goodPic, this.goodDetail.getGoods_title(), this.goodDetail.getGamename(), this.goodDetail.getGoods_price(), this.goodDetail.getGameid(), this.goodDetail.getGame_type()), 29777);
        }
    }

    // Leaves room at the bottom for whichever bottom bar is showing
    private void adjustContentPadding() {
        // The buy bar alone gets 80 density units of bottom padding, for example 160 px at density
        // 2.0; the seller area alone gets 60. Any other combination keeps the current padding.
        if (this.buyFrame.getVisibility() == View.VISIBLE && this.sellerFrame.getVisibility() == View.GONE) {
            this.contentLayout.setPadding(0, 0, 0, (int) (80.0f * this.density));
        } else if (this.buyFrame.getVisibility() == View.GONE && this.sellerFrame.getVisibility() == View.VISIBLE) {
            this.contentLayout.setPadding(0, 0, 0, (int) (60.0f * this.density));
        }
    }

    private ImageView createPicView(AuditTradeGoodDetailInfoVo.PicListBean picItem) {
        // The height keeps the picture's aspect ratio across a width of 328 density units; an 800
        // by 800 picture at density 2.0 is 656 px tall. The width is MATCH_PARENT (-1).
        int height = (int) (picItem.getPic_height() / picItem.getPic_width() * (this.density * 328.0f));
        ImageView imageView = new ImageView(this._mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
        imageView.setLayoutParams(params);
        // params is the same object the view holds, so the 24-unit top margin set afterwards still
        // takes effect at layout.
        params.setMargins(0, (int) (this.density * 24.0f), 0, 0);
        GlideLoader.loadPlaceholder(this._mActivity, picItem.getPic_path(), imageView, 2131624194);
        imageView.setAdjustViewBounds(true);
        return imageView;
    }

    /**
     * Attached as the resubmit action for a seller's listing at statuses -2, -1 and 1.
     */
    public void onResubmitClick(String gid) {
    }

    /**
     * Attached to the status-3 primary button together with the listing's current price.
     */
    public void onEditPriceClick(String gid, String price) {
    }

    /**
     * Attached to the primary button for a non-seller's status-5 listing.
     */
    public void onContactServiceClick() {
    }

    /**
     * The negative button sends the cancellation, and the positive button only dismisses. The
     * button colors are set after show() because AlertDialog creates its buttons only then, and
     * getButton returns null before that.
     */
    public void showCancelConfirm(final String gid) {
        AlertDialog dialog = new AlertDialog.Builder(_mActivity).create();
        dialog.setTitle(getResString(2131821792));
        dialog.setMessage(getResString(2131821437));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResString(2131821934), (dialogInterface, which) -> {
            dialogInterface.dismiss();
            submitCancellation(gid);
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResString(2131822174), (dialogInterface, which) -> dialogInterface.dismiss());
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        addDialog(dialog);
    }

    /**
     * Follows the same flow as showCancelConfirm with a different title and a two-line message;
     * both end in submitCancellation.
     */
    public void showReturnConfirm(final String gid) {
        AlertDialog dialog = new AlertDialog.Builder(_mActivity).create();
        dialog.setTitle(getResString(2131821437));
        dialog.setMessage(getResString(2131821024) + "\n" + getResString(2131821025));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResString(2131821934), (dialogInterface, which) -> {
            dialogInterface.dismiss();
            submitCancellation(gid);
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResString(2131822174), (dialogInterface, which) -> dialogInterface.dismiss());
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        addDialog(dialog);
    }

    /**
     * Sends rejectTransaction for gid. On an OK state it shows a message, reloads the listing and
     * sets dataChanged; otherwise it passes the server message to vo.a. A null response or a null
     * view model does nothing.
     */
    private void submitCancellation(String gid) {
        if (this.viewModel != null) {
            ((AuditTransactionViewModel) this.viewModel).rejectTransaction(gid, new ao<BaseVo>() {
                @Override
                public void c(BaseVo response) {
                    if (response != null) {
                        if (response.isStateOK()) {
                            vo.m(_mActivity, getResString(2131821937));
                            refreshData();
                            dataChanged = true;
                        } else {
                            vo.a(_mActivity, response.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Every reload goes through here: the first load, pull-to-refresh and successful
     * cancellations.
     */
    private void refreshData() {
        loadGoodDetail();
    }
}
