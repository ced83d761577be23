/*
 * Runs the sell form. The game and account come back from a chooser page, the text fields are read
 * on submit, and screenshots are collected in a thumbnail grid that ends in an add placeholder. In
 * edit mode the form is first filled from the goods detail. Submit validates the input, builds
 * sorted text parameters and numbered file parts, and uploads them in one call; on success it sets
 * RESULT_OK and closes. gameId and xhId are shared between the chooser result, the prefill and
 * submit.
 */
package com.sy277.app.core.view.transaction.sell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodDetailInfoVo;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.ThumbnailBean;
import com.sy277.app.core.view.community.comment.ThumbnailAdapter;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 出售小号：选游戏和小号、填区服、标题、价格、描述、二级密码，加截图后提交（trade_goods_add）。
 * 带 gid 打开时为修改已有商品：先读商品详情填入表单，提交时带上 gid。
 */
public class TransactionSellFragment extends BaseFragment<TransactionViewModel> {
    protected static final int REQUEST_CHOOSE_GAME = 1001;
    /**
     * Upper bound on grid entries. The add placeholder is dropped once nine images are present.
     */
    private static final int MAX_PICS = 9;

    private String gid;
    protected String gameId;
    /**
     * -1 means no account is chosen, and submit then leaves xh_id out of the request.
     */
    protected int xhId = -1;

    private TextView gameText;
    private EditText serverEdit;
    private EditText titleEdit;
    private EditText priceEdit;
    private EditText descriptionEdit;
    private EditText passwordEdit;
    private ThumbnailAdapter thumbnailAdapter;

    public static TransactionSellFragment newInstance(String gid) {
        TransactionSellFragment fragment = new TransactionSellFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_sell;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            gid = getArguments().getString("gid");
        }
        super.initView(state);
        setTitleText(getResString(R.string.TransactionSellFragment_title));
        showSuccess();
        gameText = findView(R.id.tv_sell_game);
        serverEdit = findView(R.id.et_sell_server);
        titleEdit = findView(R.id.et_sell_title);
        priceEdit = findView(R.id.et_sell_price);
        descriptionEdit = findView(R.id.et_sell_description);
        passwordEdit = findView(R.id.et_sell_password);
        RecyclerView picRecycler = findView(R.id.rv_sell_pics);
        Button submitButton = findView(R.id.btn_sell_submit);

        picRecycler.setLayoutManager(new GridLayoutManager(_mActivity, 4));
        List<ThumbnailBean> list = new ArrayList<>();
        ThumbnailBean placeholder = new ThumbnailBean();
        // Type 1 marks the add placeholder, and the grid starts with only this entry.
        placeholder.setType(1);
        list.add(placeholder);
        thumbnailAdapter = new ThumbnailAdapter(this, list, MAX_PICS);
        picRecycler.setAdapter(thumbnailAdapter);

        gameText.setOnClickListener(v -> openChooseGame());
        submitButton.setOnClickListener(v -> submit());
        // With no gid this is a new listing, and the form starts empty.
        if (!TextUtils.isEmpty(gid)) {
            loadGood();
        }
    }

    /** 选择游戏（再选小号），结果回到 onFragmentResult */
    protected void openChooseGame() {
        // Passes the current game and account so the chooser can start from them.
        startForResult(TransactionChooseGameFragment.newInstance(gameId, xhId), REQUEST_CHOOSE_GAME);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful chooser result that carries data changes the form; a cancelled chooser
        // keeps the earlier choice.
        if (requestCode == REQUEST_CHOOSE_GAME && resultCode == RESULT_OK && data != null) {
            gameId = data.getString("gameid");
            xhId = data.getInt("xh_id", -1);
            // For example, game "A" with account "B" shows "A  B". A missing account name shows
            // the game name followed by two spaces.
            gameText.setText(data.getString("gamename") + "  " + data.getString("xh_showname", ""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17：选图结果，"select_result" 为本地图片路径
        if (requestCode == 17 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths == null) return;
            List<ThumbnailBean> beans = new ArrayList<>();
            for (String path : paths) {
                ThumbnailBean bean = new ThumbnailBean();
                bean.setType(0);
                bean.setImageType(0);
                bean.setLocalUrl(path);
                beans.add(bean);
            }
            // 新图放在[+]之前，满了去掉[+]
            List<ThumbnailBean> all = new ArrayList<>(thumbnailAdapter.getThumbnails());
            // The placeholder is removed first so it neither counts toward the limit nor sits
            // among the images. With 7 images and 4 picked, 7 + 4 = 11 is trimmed to 9 and no
            // placeholder is added back. With 2 images and 3 picked, the grid holds 5 images plus
            // the placeholder.
            all.removeIf(b -> b.getType() == 1);
            all.addAll(beans);
            while (all.size() > MAX_PICS) all.remove(all.size() - 1);
            if (all.size() < MAX_PICS) {
                ThumbnailBean placeholder = new ThumbnailBean();
                placeholder.setType(1);
                all.add(placeholder);
            }
            thumbnailAdapter.getThumbnails().clear();
            thumbnailAdapter.addAll(all);
            thumbnailAdapter.notifyDataSetChanged();
        }
    }

    private void loadGood() {
        if (viewModel == null) return;
        viewModel.queryTransactionDetail(gid, new ao<AuditTradeGoodDetailInfoVo>() {
            @Override
            public void c(AuditTradeGoodDetailInfoVo data) {
                // A null or failed response leaves the form as it is.
                if (data == null || !data.isStateOK() || data.getData() == null) return;
                AuditTradeGoodDetailInfoVo.DataBean good = data.getData();
                // Only gameId is kept from the detail; the other values go straight into the
                // views.
                gameId = good.getGameid();
                gameText.setText(good.getGamename() + "  " + good.getXh_showname());
                serverEdit.setText(good.getServer_info());
                titleEdit.setText(good.getGoods_title());
                priceEdit.setText(good.getGoods_price());
                descriptionEdit.setText(good.getGoods_description());
            }
        });
    }

    private void submit() {
        // Game, title and price are required. Server, description and password are sent even when
        // they are empty strings.
        if (TextUtils.isEmpty(gameId)) {
            vo.p(_mActivity, getResString(R.string.select_game));
            return;
        }
        String title = titleEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(price)) {
            vo.p(_mActivity, getResString(R.string.toast_tips_field_cannot_empty));
            return;
        }
        // The TreeMap keeps the parameter keys in alphabetical order.
        TreeMap<String, String> params = new TreeMap<>();
        // gid is present only when an existing listing is being edited.
        if (!TextUtils.isEmpty(gid)) params.put("gid", gid);
        params.put("gameid", gameId);
        if (xhId >= 0) params.put("xh_id", String.valueOf(xhId));
        params.put("server_info", serverEdit.getText().toString().trim());
        params.put("goods_title", title);
        params.put("goods_price", price);
        params.put("goods_description", descriptionEdit.getText().toString().trim());
        params.put("xh_passwd", passwordEdit.getText().toString().trim());
        TreeMap<String, File> files = new TreeMap<>();
        // Only local images get numbers, starting from 1, so skipped entries leave no gaps. For
        // example, local A, an imageType 1 entry, local C and the placeholder give upload_pic1 = A
        // and upload_pic2 = C. With at most nine images the keys stay single-digit, so the
        // TreeMap's string order matches the numbering.
        int index = 1;
        for (ThumbnailBean bean : thumbnailAdapter.getThumbnails()) {
            if (bean.getType() == 1 || bean.getImageType() == 1) continue;
            files.put("upload_pic" + index++, new File(bean.getLocalUrl()));
        }
        if (viewModel == null) return;
        viewModel.uploadTransactionFiles(params, files, new ao<BaseVo>() {
            @Override
            public void c(BaseVo data) {
                if (data == null) return;
                if (data.isStateOK()) {
                    vo.m(_mActivity, getResString(R.string.success));
                    setFragmentResult(RESULT_OK, null);
                    pop();
                } else {
                    vo.a(_mActivity, data.getMsg());
                }
            }

            @Override
            public void d() {
                super.d();
                hideLoading();
            }

            @Override
            public void e() {
                super.e();
                showLoading();
            }
        });
    }
}
