/*
 * Builds a game home page for one game type as a list of mixed item kinds. The first page comes
 * from viewModel.loadGames through loadIndex. showIndexData clears the list and adds a banner, a
 * game block from the fuli or recommend list, a hot and newest tab block, and the selected games.
 * Later pages come from viewModel.loadGameDetail through loadGameList and are added as further
 * rows. page is shared state: reloadFirstPage sets it to 1 for lazyLoad and onRefresh,
 * requestNextPage increments it for onLoadMore, and -1 marks the end until the next reload.
 */
package com.sy277.app.appstore.audit.view.game;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameListVo;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditHomeGameIndexVo;
import com.sy277.app.appstore.audit.data.model.mainpage.banner.AuditBannerListVo;
import com.sy277.app.appstore.audit.data.model.mainpage.boutique.AuditBoutiqueGameListVo;
import com.sy277.app.appstore.audit.data.model.mainpage.figurepush.AuditGameFigurePushVo;
import com.sy277.app.appstore.audit.data.model.mainpage.gamealbum.AuditGameAlbumListVo;
import com.sy277.app.appstore.audit.data.model.mainpage.gamealbum.AuditGameAlbumVo;
import com.sy277.app.appstore.audit.data.model.mainpage.tabgame.AuditTabGameInfoVo;
import com.sy277.app.appstore.audit.view.game.mainholder.AuditBannerItemHolder;
import com.sy277.app.appstore.audit.view.game.mainholder.AuditBoutiqueGameItemHolder;
import com.sy277.app.appstore.audit.view.game.mainholder.AuditGameAlbumItemHolder;
import com.sy277.app.appstore.audit.view.game.mainholder.AuditGameAlbumListItemHolder;
import com.sy277.app.appstore.audit.view.game.mainholder.AuditGameFigurePushItemHolder;
import com.sy277.app.appstore.audit.view.game.mainholder.AuditGameNormalItemHolder;
import com.sy277.app.appstore.audit.view.game.mainholder.AuditTabGameItemHolder;
import com.sy277.app.appstore.audit.vm.game.AuditGameViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;

public class AuditGameMainFragment extends BaseListFragment<AuditGameViewModel> {
    /**
     * 游戏类型
     */
    protected int gameType;

    /**
     * Read from hasActionBar in initView and returned by hasHeader; newInstance passes true.
     */
    protected boolean hasActionBar;

    /**
     * 页码
     */
    protected int page = 1;
    /**
     * Page size sent to loadGameDetail for later pages; the first-page request carries no size.
     */
    protected int pageSize4 = 10;

    private void loadIndex() {

        // There is no null check on viewModel here; the only caller, reloadFirstPage, checks it
        // first.
        viewModel.loadGames(gameType, page, new ao<AuditHomeGameIndexVo>() {
            @Override
            public void c(AuditHomeGameIndexVo response) {
                showIndexData(response);
            }

            @Override
            public void d() {
                // Dismisses the loading view and stops refreshing.
                showSuccess();
                stopRefreshing();
            }
        });
    }

    private void loadGameList() {
        viewModel.loadGameDetail(gameType, page, pageSize4, new ao<AuditGameListVo>() {
            @Override
            public void c(AuditGameListVo response) {
                if (response != null) {
                    if (response.isStateOK()) {
                        if (response.getData() != null && !response.getData().isEmpty()) {
                            for (AuditGameInfoVo item : response.getData()) {

                                // tp_type 1, 2 and 3 add the wrapped figure-push, album or
                                // album-list object, each registered with its own holder in
                                // createAdapter; any other value adds the AuditGameInfoVo itself.
                                if (item.getTp_type() == 1) {
                                    addItem(item.getGameFigurePushVo());
                                } else if (item.getTp_type() == 2) {
                                    addItem(item.getGameAlbumVo());
                                } else if (item.getTp_type() == 3) {
                                    addItem(item.getGameAlbumListVo());
                                } else {
                                    addItem(item);
                                }
                            }
                        } else {
                            // An empty or missing page marks the end: page -1 makes onLoadMore
                            // return early, and a NoMoreDataVo row closes the list until
                            // reloadFirstPage sets page back to 1.
                            page = -1;
                            setNoMoreData(true);
                            addItem(new NoMoreDataVo());
                        }
                        // One notifyAdapterChanged covers the rows added in either branch; a
                        // not-OK response neither adds rows nor notifies.
                        notifyAdapterChanged();
                    } else {
                        vo.a(_mActivity, response.getMsg());
                    }
                }
            }

            @Override
            public void d() {
                stopRefreshing();
            }
        });
    }

    /**
     * page is incremented only when a request will be sent, so a null viewModel does not skip a
     * page.
     */
    private void requestNextPage() {
        if (viewModel != null) {
            page++;
            loadGameList();
        }
    }

    /**
     * The first page is always fetched through loadIndex and never through loadGameList, so it
     * carries the banner and block rows.
     */
    private void reloadFirstPage() {
        if (viewModel != null) {
            page = 1;
            loadIndex();
        }
    }

    private void showIndexData(@Nullable AuditHomeGameIndexVo response) {
        if (response != null) {
            if (response.isStateOK()) {
                AuditHomeGameIndexVo.DataBean data = response.getData();
                // A null data bean leaves the current list untouched; it is neither cleared nor
                // notified.
                if (data != null) {
                    clearData();
                    //轮播
                    addItem(new AuditBannerListVo(data.getSlider_list()));

                    // Type 2 builds the block from the fuli list and every other type from the
                    // recommend list; both record gameType on the block.
                    if (gameType == 2) {
                        //福利游戏
                        AuditBoutiqueGameListVo gameListVo = new AuditBoutiqueGameListVo(data.getFuli_list());
                        gameListVo.setGame_type(gameType);
                        addItem(gameListVo);
                    } else {
                        //精品游戏
                        AuditBoutiqueGameListVo gameListVo = new AuditBoutiqueGameListVo(data.getRecommend_list());
                        gameListVo.setGame_type(gameType);
                        addItem(gameListVo);
                    }

                    //热门、最新游戏
                    AuditTabGameInfoVo tabGameInfoVo = new AuditTabGameInfoVo(data.getHot_list(), data.getNewest_list(), data.getMax_gameid());
                    tabGameInfoVo.setGame_type(gameType);

                    // One tab row holds both the hot and newest lists together with max_gameid.
                    addItem(tabGameInfoVo);

                    //精选游戏
                    if (data.getSelected_list() != null && !data.getSelected_list().isEmpty()) {
                        for (AuditGameInfoVo vo1 : data.getSelected_list()) {

                            if (vo1.getTp_type() == 1){
                                addItem(vo1.getGameFigurePushVo());
                                continue;
                            }

                            if (vo1.getTp_type() == 2){
                                addItem(vo1.getGameAlbumVo());
                                continue;
                            }

                            if (vo1.getTp_type() == 3){
                                addItem(vo1.getGameAlbumListVo());
                                continue;
                            }
                            addItem(vo1);
                        }
                    } else {
                        // With no selected games the first page is also the last, and later pages
                        // are not requested until a reload.
                        page = -1;
                        addItem(new NoMoreDataVo());
                        setNoMoreData(true);
                    }
                    notifyAdapterChanged();
                }
            } else {
                // A not-OK state passes the message to vo.a and keeps the previous list.
                vo.a(_mActivity, response.getMsg());
            }
        }
    }

    /**
     * 初始化：默认 有RecyclerView的头布局
     *
     * @param gameType 游戏类型
     * @return 当前类对象
     */
    public static AuditGameMainFragment newInstance(int gameType) {
        return newInstanceWithActionBar(gameType, true);
    }

    /**
     * 初始化
     * @param gameType 游戏类型
     * @param hasActionBar 是否有RecyclerView的头布局
     * @return 当前类对象
     */
    public static AuditGameMainFragment newInstanceWithActionBar(int gameType, boolean hasActionBar){
        AuditGameMainFragment fragment = new AuditGameMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("game_type", gameType);
        bundle.putBoolean("hasActionBar",hasActionBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void hideFrameLayout() {
        // The view is hidden only when the layout contains frame_layout.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        if (frameLayout != null) frameLayout.setVisibility(View.GONE);
    }

    private void updateTitle(){
        String title = "";
        // Types 1 to 4 each map to a title string; any other type leaves the title empty.
        switch (gameType) {
            case 1:
                title = getStringRes(2131820635);
                break;
            case 2:
                title = getStringRes(2131822216);
                break;
            case 3:
                title = getStringRes(2131820936);
                break;
            case 4:
                title = getStringRes(2131820753);
                break;
        }
        initActionBar(title);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // super.onLoadMore runs even after the end mark; only the request is skipped.
        if (page < 0) return;
        requestNextPage();
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // Arguments are read after super.initView here and default to 0 and false when absent;
        // updateTitle reads gameType, so it must run after this block.
        if (getArguments() != null) {
            gameType = getArguments().getInt("game_type");
            hasActionBar = getArguments().getBoolean("hasActionBar");
        }
        updateTitle();
        stopLoadingMore();
        hideFrameLayout();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        reloadFirstPage();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(AuditBannerListVo.class, new AuditBannerItemHolder(_mActivity));
        builder.register(AuditBoutiqueGameListVo.class, new AuditBoutiqueGameItemHolder(_mActivity));
        builder.register(AuditTabGameInfoVo.class, new AuditTabGameItemHolder(_mActivity));
        builder.register(AuditGameInfoVo.class, new AuditGameNormalItemHolder(_mActivity));
        builder.register(AuditGameAlbumVo.class, new AuditGameAlbumItemHolder(_mActivity));
        builder.register(AuditGameFigurePushVo.class, new AuditGameFigurePushItemHolder(_mActivity));
        builder.register(AuditGameAlbumListVo.class,new AuditGameAlbumListItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment in the adapter as an extra, as AuditGameCollectionListFragment
        // does.
        adapter.putExtra(2131297509, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    @Override
    public Object getStateEventKey() {
        return zl.R;
    }

    @Override
    protected String getStateEventTag() {
        // Tags state events with gameType, so fragments for different types share key zl.R but
        // differ by tag.
        return String.valueOf(this.gameType);
    }

    @Override
    protected boolean hasHeader() {
        // Follows the hasActionBar argument rather than a fixed value.
        return hasActionBar;
    }

}
