/*
 * Shows the transfer details for one game as a list with three row types: game info, the user's
 * remaining points, and the reward entries that can be applied for. initView takes the game id
 * from the arguments, and loadGameData then runs on init, on state refresh, on lazy load and on
 * pull-to-refresh. Each successful load clears the list and rebuilds it in a fixed order: game
 * info, the points row, then the rewards. A reward tap reaches onRewardClicked through the
 * fragment stored on the adapter and opens the apply screen with request code 200. When that
 * screen answers 202, this screen passes 202 back to its own caller and closes.
 */
package com.sy277.app.core.view.transfer;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.transfer.TransferCountVo;
import com.sy277.app.core.data.model.transfer.TransferGameItemVo;
import com.sy277.app.core.view.transfer.holder.TransferCountHolder;
import com.sy277.app.core.view.transfer.holder.TransferGameHolder;
import com.sy277.app.core.view.transfer.holder.TransferItemHolder;
import com.sy277.app.core.vm.transfer.TransferViewModel;

/**
 * 游戏划拨二级页面 — 游戏信息 + 剩余额度 + 划拨列表
 */
public class TransferGameListFragment extends BaseListFragment<TransferViewModel> {

    /**
     * Stays 0 when there are no arguments; every load request sends this value.
     */
    private int gameId;
    /**
     * Set only when a load returns game info, so it is null until then and is passed to
     * TransferActionFragment as is.
     */
    private String gameName;

    /**
     * Both values are stored under the keys "gameid" and "game_type". initView reads "gameid"
     * back into gameId.
     */
    public static TransferGameListFragment newInstance(int gameid, int gameType) {
        TransferGameListFragment fragment = new TransferGameListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameid);
        bundle.putInt("game_type", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle bundle) {
        // gameId is assigned before super.initView and loadGameData run, so the first request
        // already carries it.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
            getArguments().getInt("game_type");
        }
        super.initView(bundle);
        initActionBar("");
        // The title starts empty and is filled in by setTitleText once the game info arrives.
        loadGameData();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        loadGameData();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadGameData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(GameInfoVo.class, new TransferGameHolder(_mActivity));
        builder.register(TransferCountVo.class, new TransferCountHolder(_mActivity));
        builder.register(TransferGameItemVo.TransferRewardVo.class, new TransferItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // The adapter keeps this fragment as an extra under R.id.tag_fragment, which gives holders a
        // route back to onRewardClicked.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // TransferMainFragment opens this screen with code 200 and reloads its first page on 202,
        // so forwarding 202 before pop refreshes the screen underneath.
        if (requestCode == 200 && resultCode == 202) {
            setFragmentResult(resultCode, null);
            pop();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadGameData();
    }

    @Override
    public Object getStateEventKey() {
        return zl.B;
    }

    /**
     * 划拨奖励项点击：打开 TransferActionFragment 申请划拨
     */
    public void onRewardClicked(TransferGameItemVo.TransferRewardVo reward) {
        // A null reward is ignored. condition falls back to "" when c2_more is null or empty, so
        // the apply screen never receives null there.
        if (reward != null) {
            String condition = "";
            if (!TextUtils.isEmpty(reward.getC2_more())) {
                condition = reward.getC2_more();
            }
            // Code 200 is the value onFragmentResult checks for when the apply screen returns.
            startForResult(
                    TransferActionFragment.newInstance(
                            reward.getIndex_id(),
                            gameName,
                            reward.getReward_content(),
                            condition),
                    200
            );
        }
    }

    private void loadGameData() {
        if (viewModel != null) {
            viewModel.getTransferGameItem(gameId, new ao<TransferGameItemVo>() {
                @Override
                public void c(TransferGameItemVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            TransferGameItemVo.DataBean dataBean = data.getData();
                            // Clearing first means a reload replaces the rows instead of adding a
                            // second copy. If dataBean is null, the list is left empty.
                            clearData();
                            if (dataBean != null) {
                                if (dataBean.getGameinfo() != null) {
                                    addItem(dataBean.getGameinfo());
                                    gameName = dataBean.getGameinfo().getGamename();
                                    setTitleText(gameName);
                                }
                                // The points row is added whenever dataBean exists, even when game
                                // info is missing.
                                addItem(new TransferCountVo(dataBean.getUser_points()));
                                if (dataBean.getTransfer_reward_list() != null) {
                                    // The reward rows come after the two rows added with addItem.
                                    setData(dataBean.getTransfer_reward_list());
                                }
                            }
                        } else {
                            // On a failed state the message is shown and the rows already on
                            // screen stay.
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    // stopRefreshing sits in d rather than in c, so the success branch does not
                    // need to end the refresh itself.
                    stopRefreshing();
                }
            });
        }
    }
}
