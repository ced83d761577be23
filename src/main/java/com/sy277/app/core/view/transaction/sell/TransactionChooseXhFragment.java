/*
 * Lists the sub-accounts of one game in a single non-paged request and keeps one selection by id.
 * On confirm it returns the game together with the chosen account. The row holder reaches this
 * fragment through the adapter's tag_fragment extra and calls isXhSelected to draw the mark, so
 * each selection change rebinds the whole adapter. A selection passed in through the arguments is
 * kept, and its display name is filled in once the list arrives.
 */
package com.sy277.app.core.view.transaction.sell;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.transaction.GameXhInfoVo;
import com.sy277.app.core.view.transaction.holder.TradeChooseGameXhItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

/**
 * 出售时选择小号：列出该游戏下可出售的小号，点选一个后“确定”把游戏和小号返回给上一页。
 */
public class TransactionChooseXhFragment extends BaseListFragment<TransactionViewModel> {
    private String gameId;
    private String gameName;
    private String gameIcon;
    /**
     * -1 means nothing is picked; confirmSelection refuses to return while the value is negative.
     */
    private int selectedXhId = -1;
    /**
     * Set only by a row tap or by matching the preselected id in the loaded list. It stays null if
     * that id is not in the list.
     */
    private String selectedXhName;

    public static TransactionChooseXhFragment newInstance(String gameId, String gameName, String gameIcon, int xhId) {
        TransactionChooseXhFragment fragment = new TransactionChooseXhFragment();
        fragment.setArguments(buildArguments(gameId, gameName, gameIcon, xhId));
        return fragment;
    }

    /**
     * Uses the same keys that confirmSelection writes into its result, so the caller reads
     * arguments and result the same way.
     */
    protected static Bundle buildArguments(String gameId, String gameName, String gameIcon, int xhId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameId);
        bundle.putString("gamename", gameName);
        bundle.putString("gameicon", gameIcon);
        bundle.putInt("xh_id", xhId);
        return bundle;
    }

    /** 行是否为当前选中的小号（TradeChooseGameXhItemHolder 调用） */
    public boolean isXhSelected(int xhId) {
        return xhId == selectedXhId;
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            gameId = getArguments().getString("gameid");
            gameName = getArguments().getString("gamename");
            gameIcon = getArguments().getString("gameicon");
            // A missing xh_id falls back to -1, meaning no preselection.
            selectedXhId = getArguments().getInt("xh_id", -1);
        }
        super.initView(state);
        setTitleText(gameName == null ? "" : gameName);
        // The whole list arrives in one call, so load-more paging is turned off.
        setLoadMoreEnabled(false);
        setItemClickListener((view, position, data) -> {
            if (data instanceof GameXhInfoVo.DataBean) {
                GameXhInfoVo.DataBean xh = (GameXhInfoVo.DataBean) data;
                selectedXhId = xh.getId();
                selectedXhName = xh.getXh_showname();
                // Rebinds every row so that both the old and the new selection redraw through
                // isXhSelected.
                notifyAdapterChanged();
            }
        });
        loadXhList();
    }

    @Override
    protected View createTitleRightView() {
        TextView confirm = new TextView(_mActivity);
        confirm.setGravity(Gravity.CENTER);
        // 12 dp of horizontal padding, converted to pixels with the screen density.
        confirm.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        confirm.setText(getResString(R.string.string_sure));
        confirm.setOnClickListener(v -> confirmSelection());
        return confirm;
    }

    private void confirmSelection() {
        // Checks only that an id was picked. selectedXhName can still be null when the preselected
        // id was missing from the list.
        if (selectedXhId < 0) {
            vo.p(_mActivity, getResString(R.string.string_choose_xh_tips));
            return;
        }
        Bundle result = new Bundle();
        result.putString("gameid", gameId);
        result.putString("gamename", gameName);
        result.putString("gameicon", gameIcon);
        result.putInt("xh_id", selectedXhId);
        result.putString("xh_showname", selectedXhName);
        // The result is stored before pop, so it is already in place when this page closes.
        setFragmentResult(RESULT_OK, result);
        pop();
    }

    private void loadXhList() {
        if (viewModel == null) return;
        viewModel.loadGameXhList(gameId, new ao<GameXhInfoVo>() {
            @Override
            public void c(GameXhInfoVo data) {
                // A null or failed response returns before clearData, so the rows already shown
                // stay on screen.
                if (data == null) return;
                if (!data.isStateOK()) {
                    vo.a(_mActivity, data.getMsg());
                    return;
                }
                // The list is cleared first so that a refresh replaces the rows rather than
                // appending to them.
                clearData();
                if (data.getData() != null && !data.getData().isEmpty()) {
                    for (GameXhInfoVo.DataBean xh : data.getData()) {
                        // Recovers the name of a preselected account, so confirming without
                        // tapping a row still returns that account's name.
                        if (xh.getId() == selectedXhId) selectedXhName = xh.getXh_showname();
                    }
                    setData(data.getData());
                } else {
                    // An empty result shows one placeholder row and marks that there is no more
                    // data.
                    addItemAndNotify(new EmptyDataVo(R.drawable.icon_empty_list));
                    setNoMoreData(true);
                }
            }

            @Override
            public void d() {
                // Clears the refresh indicator that onRefresh started and shows the content area.
                super.d();
                showSuccess();
                stopRefreshing();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The base refresh runs first, then the list is fetched again while the current selection
        // is kept.
        loadXhList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(GameXhInfoVo.DataBean.class, new TradeChooseGameXhItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Lets TradeChooseGameXhItemHolder reach this fragment through the tag.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
