/*
 * Shows one game collection as a single list. The collection ID arrives in the fragment arguments,
 * and each load asks GameViewModel for that collection. The list is then filled with a description
 * header followed by the collection's games, or with one empty-data placeholder. First lazy load,
 * state refresh and pull-to-refresh all reload it, and load-more is turned off.
 */
package com.sy277.app.core.view.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.zl;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameCollectionHeaderVo;
import com.sy277.app.core.data.model.game.GameCollectionVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.game.holder.GameCollectionHeaderItemHolder;
import com.sy277.app.core.view.main.holder.GameNormalItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;

public class GameCollectionListFragment extends BaseListFragment<GameViewModel> {
    /**
     * Collection ID taken from the container_id argument, or 0 when the fragment has no arguments.
     * It also serves as the state event tag.
     */
    int containerId;

    private void loadCollection(){
        AbsViewModel mViewModel=this.viewModel;
        // Without a view model, no request is made and the list is left untouched.
        if (mViewModel != null) {
            ((GameViewModel)mViewModel).getGameCollection(containerId, new ao<GameCollectionVo>(){
                @Override
                public void c(GameCollectionVo data)
                {
                    if (data != null)
                    {
                        // Existing items are cleared on every non-null response, so a refresh does
                        // not stack a second copy. A null response leaves the old list on screen.
                        GameCollectionListFragment.this.clearData();
                        if ((data.isStateOK()) && (data.getData() != null))
                        {
                            // The title and header are added only when the list itself is present.
                            // An OK response whose list is null shows the placeholder instead.
                            if (data.getData().getList() != null){
                                GameCollectionListFragment.this.setTitleText(data.getData().getTitle());
                                GameCollectionHeaderVo headerVo=new GameCollectionHeaderVo();
                                headerVo.setDescription(data.getData().getDescription());
                                GameCollectionListFragment.this.addItem(headerVo);
                                GameCollectionListFragment.this.setData(data.getData().getList());
                            }else{
                                GameCollectionListFragment.this.addItem(new EmptyDataVo(2131624337));
                            }
                        }
                        else {
                            GameCollectionListFragment.this.addItem(new EmptyDataVo(2131624337));
                        }
                    }
                }
                @Override
                public void d()
                {
                    super.d();
                    // Refreshing stops here whatever the response was, including null.
                    GameCollectionListFragment.this.stopRefreshing();
                }
            });
        }
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return zl.K;
    }

    /**
     * Stores the ID under container_id, the key initView reads back.
     */
    public static GameCollectionListFragment newInstance(int containerId){
        GameCollectionListFragment fragment=new GameCollectionListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("container_id", containerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getStateEventTag(){
        // Tags state events with the collection ID as text; for example, 12 becomes "12".
        return String.valueOf(containerId);
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        // containerId must be read before super.initView, since the base class may start the
        // first load, which uses it.
        if (this.getArguments() != null) {
            this.containerId = this.getArguments().getInt("container_id");
        }
        super.initView(savedInstanceState);
        initActionBar("");
        // The whole collection arrives in one response, so there is no further page to request.
        setLoadMoreEnabled(false);
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadCollection();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        loadCollection();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        GameNormalItemHolder gameNormalItemHolder =new GameNormalItemHolder(_mActivity);
        // Each item class maps to its holder: GameInfoVo rows, the EmptyDataVo placeholder and the
        // GameCollectionHeaderVo header, matching what loadCollection adds.
        builder.register(GameInfoVo.class, gameNormalItemHolder);
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(GameCollectionHeaderVo.class, new GameCollectionHeaderItemHolder(_mActivity));
        BaseRecyclerAdapter myAdapter = builder.build();
        myAdapter.putExtra(2131297509, this);
        return myAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this._mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCollection();
    }
}
