/*
 * Lists the games offered when selling, with a fixed header row on top. loadGames runs once from
 * initView and again on refresh. Load-more is off because one response carries the whole list.
 * Tapping a game launches the next step for a result, passing the preset xhId only for the game
 * named in the arguments. Tapping the header calls showDialog. When that step returns OK, this
 * fragment forwards the result with the tapped game's type to its own caller and pops.
 */
package com.sy277.app.core.view.transaction.sell;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.vo;
import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.transaction.TradeHeaderVo;
import com.sy277.app.core.view.transaction.holder.TradeChooseGameItemHolder;
import com.sy277.app.core.view.transaction.holder.TradeHeaderItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

public class TransactionChooseGameFragment extends BaseListFragment<TransactionViewModel> {
    /**
     * Both come from the arguments; an xhId of -1 means no preset value.
     */
    private String gameId;
    private int xhId = -1;

    /**
     * 加载游戏
     */
    private void loadGames() {
        if (viewModel != null) {
            viewModel.loadTransactionRecords(new DataCallback<GameListVo>() {
                @Override
                public void onSuccess(GameListVo data) {
                    hideLoading();
                    // Clearing first keeps a refresh from duplicating the header, which is added
                    // before any result check, so it appears even on an error response.
                    clearData();
                    // 头部描述
                    TradeHeaderVo headerVo = new TradeHeaderVo(App.getStringById(2131820644));
                    addItem(headerVo);
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                setData(data.getData());
                            } else {
                                // A null list leaves the header followed by one placeholder item.
                                EmptyDataVo emptyDataVo = new EmptyDataVo(2131624336);
                                addItem(emptyDataVo);
                                setNoMoreData(true);
                            }
                        } else {
                            vo.e(_mActivity, data.getMsg());
                        }
                    }
                    // The adapter is refreshed once, after the header and content items are in
                    // place.
                    notifyAdapterChanged();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    showError();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    stopRefreshing();
                }
            });
        }
    }

    public static TransactionChooseGameFragment newInstance(String gameId, int xhId){
        TransactionChooseGameFragment fragment= new TransactionChooseGameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameId);
        bundle.putInt("xh_id", xhId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Built on the first showDialog call and reused after that; its submit button only dismisses
     * it.
     */
    private jp dialog;

    private void showDialog(Context context) {
        // The layout is inflated and the click listener attached only once.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(2131493276, null);
            dialog = new jp(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            TextView mTvSubmit = dialog.findViewById(R.id.tv_trade_submit);
            mTvSubmit.setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if(getArguments()!=null){
            gameId=getArguments().getString("gameid");
            xhId = getArguments().getInt("xh_id",-1);
        }
        super.initView(savedInstanceState);
        setTitleText(App.getStringById(2131822013));
        setLoadMoreEnabled(false);
        loadGames();

        setItemClickListener((view, viewType, data) -> {
            if (data != null) {
                if (data instanceof GameInfoVo) {
                    GameInfoVo vo = (GameInfoVo) data;
                    // The preset is kept only when the tapped game matches the argument: with
                    // gameId "123", tapping game 123 passes xhId, and any other game passes -1.
                    int xh = -1;
                    if(!TextUtils.isEmpty(gameId)&&gameId.equals(String.valueOf(vo.getGameid()))){
                        xh = xhId;
                    }
                    TransactionChooseXhFragment fragment= TransactionChooseXhFragment.newInstance(String.valueOf(vo.getGameid()), vo.getGamename(),vo.getGameicon(),xh);
                    // This request code is the one onFragmentResult waits for.
                    startForResult(fragment,34929);
                        // Remembered at tap time because the result comes back later; the last
                        // tapped game's type wins.
                        gameType = String.valueOf(vo.getGame_type());
                } else if (data instanceof TradeHeaderVo) {
                    showDialog(_mActivity);
                }
            }
        });
    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(TradeHeaderVo.class, new TradeHeaderItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(GameInfoVo.class, new TradeChooseGameItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();

        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    private String gameType;
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only an OK result for this request is forwarded. The same bundle goes to the caller with
        // game_type added, and then this fragment pops.
        if(requestCode==34929&&resultCode==-1){
            setFragmentResult(-1,data);
            data.putString("game_type",gameType);
            pop();
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadGames();
    }

    @Override
    protected boolean hasHeader() {
        // Tells the base list a header row exists, matching the TradeHeaderVo that loadGames
        // always adds first.
        return true;
    }
}
