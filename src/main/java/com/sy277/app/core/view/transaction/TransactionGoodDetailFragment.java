/*
 * Loads one trade listing by goodId and shows it one of three ways depending on the response. The
 * seller sees status text with edit, reprice or delist actions; a buyer who has purchased it
 * (status 5) sees the sub-account password; anyone else sees a buy button, which is disabled when
 * the item is sold (status 3). loadGoodDetail is the single refresh path, used by the first load,
 * pull to refresh, the helper's callbacks and results from the buy and edit pages. Each bind
 * resets the action buttons and the password text first, so a reload after a status change does
 * not keep views from the earlier state.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.bdtracker.TransactionDialogHelper;
import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodDetailInfoVo;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.view.transaction.buy.TransactionBuyFragment;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易商品详情（同审核模式的商品详情页）：游戏、小号、区服、价格、描述、截图。
 * 买家看到购买栏（打开购买页）；卖家看到状态和操作：审核失败/过期时修改重新提交，审核中/出售中可下架，出售中可改价。
 */
public class TransactionGoodDetailFragment extends BaseFragment<TransactionViewModel> {
    /**
     * Request codes for the buy and edit pages; onFragmentResult handles both the same way.
     */
    private static final int REQUEST_BUY = 29777;
    private static final int REQUEST_EDIT = 29778;

    private String goodId;
    private String goodPic;
    /**
     * Holds the last bound detail. The buy button does nothing until a load has succeeded and set
     * this field.
     */
    private AuditTradeGoodDetailInfoVo.DataBean goodDetail;

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private ImageView gameIconView;
    private TextView gameNameTop;
    private TextView genreText;
    private TextView statusLabel;
    private TextView timeText;
    private TextView accountNameText;
    private TextView serverInfoText;
    private TextView priceText;
    private TextView summaryText;
    private TextView titleText;
    private TextView descriptionText;
    private LinearLayout passwordLayout;
    private TextView passwordText;
    private LinearLayout picContainer;
    private TextView gameNameSubText;
    private FrameLayout buyFrame;
    private Button buyButton;
    private FrameLayout sellerFrame;
    private TextView actionText;
    private TextView primaryButton;
    private TextView secondaryButton;

    public static TransactionGoodDetailFragment newInstance(String goodId, String gameId, String goodPic) {
        TransactionGoodDetailFragment fragment = new TransactionGoodDetailFragment();
        fragment.setArguments(buildArguments(goodId, gameId, goodPic));
        return fragment;
    }

    /**
     * The argument keys written here must match those read in initView.
     */
    protected static Bundle buildArguments(String goodId, String gameId, String goodPic) {
        Bundle args = new Bundle();
        args.putString("goodid", goodId);
        args.putString("gameid", gameId);
        args.putString("good_pic", goodPic);
        return args;
    }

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
        if (getArguments() != null) {
            goodId = getArguments().getString("goodid");
            goodPic = getArguments().getString("good_pic");
        }
        super.initView(savedInstanceState);
        setTitleText(getResString(2131821558));
        refreshLayout = findView(R.id.swipe_refresh_layout);
        contentLayout = findView(R.id.ll_content_layout);
        gameIconView = findView(R.id.iv_good_icon);
        gameNameTop = findView(R.id.tv_gamename);
        genreText = findView(R.id.tv_gamegenre);
        statusLabel = findView(R.id.tv_status_end_good_detail);
        timeText = findView(R.id.tv_time_good_detail);
        accountNameText = findView(R.id.tv_account_name_good_detail);
        serverInfoText = findView(R.id.tv_server_good_detail);
        priceText = findView(R.id.tv_price_good_detail);
        summaryText = findView(R.id.tv_tips_good_detail);
        titleText = findView(R.id.tv_title_good_detail);
        descriptionText = findView(R.id.tv_desc_good_detail);
        passwordLayout = findView(R.id.ll_xh_pwd_good_detail);
        passwordText = findView(R.id.tv_xh_pwd_good_detail);
        picContainer = findView(R.id.ll_preview_pic_good_detail);
        gameNameSubText = findView(R.id.recycler_item_gamename_good_detail);
        buyFrame = findView(R.id.fl_buy_good_detail);
        buyButton = findView(R.id.btn_buy_good_detail);
        sellerFrame = findView(R.id.fl_seller_good_detail);
        actionText = findView(R.id.tv_action_end_good_detail);
        primaryButton = findView(R.id.tv_action_end_withdraw_bottom);
        secondaryButton = findView(R.id.tv_action_end_good_revoke);
        // Pull to refresh reuses loadGoodDetail, whose d override stops the spinner.
        refreshLayout.setOnRefreshListener(this::loadGoodDetail);
        buyButton.setOnClickListener(v -> {
            // Both the login check and a loaded goodDetail are required. The title, game name,
            // price, game id and game type passed to the buy page all come from the loaded detail.
            if (checkLogin() && goodDetail != null) {
                startForResult(TransactionBuyFragment.newInstance(goodId, goodPic, goodDetail.getGoods_title(), goodDetail.getGamename(),
                        goodDetail.getGoods_price(), goodDetail.getGameid(), goodDetail.getGame_type()), REQUEST_BUY);
            }
        });
        loadGoodDetail();
    }

    private void loadGoodDetail() {
        if (viewModel == null) return;
        viewModel.queryTransactionDetail(goodId, new ao<AuditTradeGoodDetailInfoVo>() {
            @Override
            public void c(AuditTradeGoodDetailInfoVo result) {
                if (result == null) return;
                if (result.isStateOK()) {
                    bindGoodDetail(result.getData());
                } else {
                    vo.b(result.getMsg());
                }
            }

            @Override
            public void d() {
                super.d();
                showSuccess();
                // Checking isRefreshing means loads that were not started by a pull leave the
                // spinner alone.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void bindGoodDetail(AuditTradeGoodDetailInfoVo.DataBean data) {
        // A null payload leaves both the previous content and goodDetail unchanged.
        if (data == null) return;
        goodDetail = data;
        GlideLoader.loadRoundedPlaceholder(_mActivity, data.getGameicon(), gameIconView, 2131624194);
        gameNameTop.setText(data.getGamename());
        gameNameSubText.setText(data.getGamename());
        genreText.setText(data.getGenre_list());
        // The status label and time start at the verify state and verify time. The sold and
        // purchased branches later overwrite them with the trade time.
        statusLabel.setText(getResString(2131821554));
        timeText.setText(TimeUtils.formatTime(data.getVerify_time() * 1000L, "MM-dd HH:mm"));
        accountNameText.setText(data.getXh_showname());
        serverInfoText.setText(data.getServer_info());
        priceText.setText(String.valueOf(data.getGoods_price()));
        summaryText.setText(getResString(2131820715) + data.getCdays() + getResString(2131821771) + data.getXh_pay_total() + getResString(2131822145));
        titleText.setText("[" + data.getGoods_title() + "]");
        // The description view is hidden when the text is empty, so no blank row remains.
        descriptionText.setVisibility(TextUtils.isEmpty(data.getGoods_description()) ? View.GONE : View.VISIBLE);
        descriptionText.setText(data.getGoods_description());
        bindPictures(data.getPic_list());

        // The password row appears only when has_xh_passwd is 1. Its text starts as a fixed
        // string, which only the seller and purchased branches replace, and only with a non-empty
        // password.
        passwordLayout.setVisibility(data.getHas_xh_passwd() == 1 ? View.VISIBLE : View.GONE);
        passwordText.setText(getResString(2131820913));
        // Both action buttons are hidden on every bind; only bindSellerActions shows them again.
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        // The seller check runs first, so a seller never sees the buyer or purchased layouts,
        // whatever the status.
        if (data.getIs_seller() == 1) {
            buyFrame.setVisibility(View.GONE);
            sellerFrame.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getXh_passwd())) passwordText.setText(data.getXh_passwd());
            bindSellerActions(data);
        } else if (data.getGoods_status() == 5) {
            // 买家已购买：显示小号密码
            buyFrame.setVisibility(View.GONE);
            sellerFrame.setVisibility(View.VISIBLE);
            actionText.setText(getResString(2131822035));
            if (!TextUtils.isEmpty(data.getXh_passwd())) passwordText.setText(data.getXh_passwd());
            statusLabel.setText(getResString(2131820682));
            timeText.setText(TimeUtils.formatTime(data.getTrade_time() * 1000L, "MM-dd HH:mm"));
        } else {
            sellerFrame.setVisibility(View.GONE);
            buyFrame.setVisibility(View.VISIBLE);
            // For status 3 the buy button is disabled and relabelled, and the label and time
            // switch to the trade.
            boolean sold = data.getGoods_status() == 3;
            buyButton.setEnabled(!sold);
            buyButton.setText(getResString(sold ? 2131821099 : 2131821165));
            if (sold) {
                statusLabel.setText(getResString(2131820682));
                timeText.setText(TimeUtils.formatTime(data.getTrade_time() * 1000L, "MM-dd HH:mm"));
            }
        }
        // Bottom padding keeps content clear of the bottom bar: 80 dp when the buy bar is visible,
        // otherwise 60 dp. At density 2.5 that is 200 or 150 px.
        int bottom = buyFrame.getVisibility() == View.VISIBLE ? 80 : 60;
        contentLayout.setPadding(0, 0, 0, (int) (bottom * density));
    }

    /** 卖家：按商品状态显示状态文字和可做的操作 */
    private void bindSellerActions(AuditTradeGoodDetailInfoVo.DataBean data) {
        // A new helper is created for each bind, and its callbacks call loadGoodDetail so the page
        // shows the changed listing.
        TransactionDialogHelper helper = new TransactionDialogHelper(this);
        // Codes not listed below leave status empty, which clears actionText.
        String status = "";
        switch (data.getGoods_status()) {
            case -2:
            case -1:
                // Codes -2 and -1 share the edit path and differ only in their label. Only -1
                // appends fail_reason, after a full-width colon.
                status = getResString(data.getGoods_status() == -2 ? 2131822067 : 2131821579);
                if (data.getGoods_status() == -1 && !TextUtils.isEmpty(data.getFail_reason())) {
                    status = status + "：" + data.getFail_reason();
                }
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(getResString(2131822003));
                // Opening the sell page with REQUEST_EDIT means its RESULT_OK returns through
                // onFragmentResult and reloads this page.
                primaryButton.setOnClickListener(v -> helper.openSellFragment(data.getGid(), REQUEST_EDIT));
                break;
            case 1:
            case 2:
                // Both 1 and 2 get the delist button; only 2 also gets the price-change button.
                status = getResString(data.getGoods_status() == 1 ? 2131820742 : 2131821580);
                if (data.getGoods_status() == 2) {
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(getResString(2131820859));
                    // The amount dialog receives the current price and takes loadGoodDetail as its
                    // callback.
                    primaryButton.setOnClickListener(v -> helper.showAmountDialog(getResString(2131820859), data.getGid(),
                            data.getGoods_price(), this::loadGoodDetail));
                }
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(getResString(2131821934));
                secondaryButton.setOnClickListener(v -> helper.confirmDelist(data.getGid(), this::loadGoodDetail));
                break;
            case 3:
                status = getResString(2131820708);
                // A sold listing shows no action buttons, and the label and time switch to the
                // trade, as in the buyer branch.
                statusLabel.setText(getResString(2131820682));
                timeText.setText(TimeUtils.formatTime(data.getTrade_time() * 1000L, "MM-dd HH:mm"));
                break;
            case 4:
                status = getResString(2131821029);
                break;
            case 10:
                status = getResString(2131822029);
                break;
        }
        actionText.setText(status);
    }

    private void bindPictures(List<AuditTradeGoodDetailInfoVo.PicListBean> picList) {
        // Old views are removed first so repeated binds do not stack duplicate pictures.
        picContainer.removeAllViews();
        if (picList == null || picList.isEmpty()) {
            picContainer.setVisibility(View.GONE);
            return;
        }
        picContainer.setVisibility(View.VISIBLE);
        // One Image list is built from all pictures before any view exists. Every thumbnail's
        // click therefore shares the full set and differs only in its index.
        ArrayList<Image> images = new ArrayList<>();
        for (AuditTradeGoodDetailInfoVo.PicListBean item : picList) {
            Image image = new Image();
            image.u(1);
            image.r(item.getPic_path());
            images.add(image);
        }
        for (int i = 0; i < picList.size(); i++) {
            AuditTradeGoodDetailInfoVo.PicListBean pic = picList.get(i);
            ImageView imageView = new ImageView(_mActivity);
            // The height keeps the picture's aspect ratio at a width of 328 dp; for example,
            // 600x900 at density 3 gives 900/600*328*3 = 1476 px. The float cast avoids integer
            // division, and a width of 0 or less falls back to 200 dp instead of dividing by zero.
            int height = pic.getPic_width() > 0 ? (int) ((float) pic.getPic_height() / pic.getPic_width() * 328 * density) : (int) (200 * density);
            // A width of -1 is MATCH_PARENT, so each picture spans the container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
            params.setMargins(0, (int) (24 * density), 0, 0);
            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);
            GlideLoader.loadPlaceholder(_mActivity, pic.getPic_path(), imageView, 2131624194);
            // The index is copied into an effectively final local so each lambda captures its own
            // iteration's index.
            int position = i;
            imageView.setOnClickListener(v -> PreviewActivity.w(_mActivity, images, true, position));
            picContainer.addView(imageView);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful return from buy or edit counts. The result is passed on to this
        // fragment's opener, and the page reloads.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_BUY || requestCode == REQUEST_EDIT)) {
            setFragmentResult(RESULT_OK, null);
            loadGoodDetail();
        }
    }
}
