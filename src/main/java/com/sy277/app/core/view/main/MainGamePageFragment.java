/*
 * Builds a paged game home feed for one game type, stored in listType from the "game_type"
 * argument. reloadData sets pageNum to 1 and requestPageData advances it, and both then call
 * loadHomeIndex, whose data goes to handleHomeIndex. On the first page, handleHomeIndex rebuilds
 * the header items, and loadGameSearch then fills in the search item's text; later pages only
 * append selected games. The username field carries the logged-in user from onCreate to
 * onSupportVisible, so that a change of user calls stopLoadingMore.
 */
package com.sy277.app.core.view.main;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.lt;
import com.bytedance.bdtracker.st;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.zl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.banner.BannerListVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameNavigationVo;
import com.sy277.app.core.data.model.game.GameSearchVo;
import com.sy277.app.core.data.model.game.search.GameSearchDataVo;
import com.sy277.app.core.data.model.gonggao.LunBoGongGaoListVo;
import com.sy277.app.core.data.model.mainpage.AntiAddictionVo;
import com.sy277.app.core.data.model.mainpage.H5PlayedVo;
import com.sy277.app.core.data.model.mainpage.HomeGameIndexVo;
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo;
import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo;
import com.sy277.app.core.data.model.mainpage.navigation.GameNavigationListVo;
import com.sy277.app.core.data.model.mainpage.tabgame.TabGameInfoVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.splash.SplashVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.vm.main.BtGameViewModel;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class MainGamePageFragment extends AbsMainGameListFragment<BtGameViewModel> {
    /**
     * Kept from the first page so it can be appended when the selected list runs out, which may
     * happen on a later page.
     */
    private List<GameNavigationVo> gameNavigationList;
    /**
     * Search row item created on the first page; loadGameSearch updates it in place, so it must
     * already exist when that result arrives.
     */
    GameSearchVo gameSearch;
    /**
     * 1-based position of the next selected game across all pages. It is reset only on page 1, so
     * page 2 continues from page 1; for example, 10 games on page 1 leave it at 11.
     */
    private int eventPosition;
    /**
     * An empty string means no user was logged in at the last check.
     */
    private String username = "";

    private void loadHomeIndex() {
        viewModel.fetchBtGamesPage(listType, pageNum, new eo<HomeGameIndexVo>() {
            @Override
            public void e() {
            }

            @Override
            public void c(HomeGameIndexVo data) {
                // handleHomeIndex runs first and may set pageNum to -1 when the first page has no
                // selected games; in that case the search lookup below is skipped.
                handleHomeIndex(data);
                if (pageNum == 1) {
                    // Only the first page creates a fresh gameSearch item, so the search title is
                    // fetched once per reload.
                    loadGameSearch();
                }
            }

            @Override
            public void d() {
                // Refresh state is reset in d, separately from the data handling in c.
                stopRefreshing();
            }

            @Override
            public void b(String error) {

            }
        });
    }

    private void loadGameSearch() {
        // Returns without a request if the view model is not set yet.
        if (viewModel == null) return;
        ((BtGameViewModel) viewModel).fetchBtGames(new ao<GameSearchDataVo>() {
            @Override
            public void c(GameSearchDataVo data) {
                // A null response, a non-OK state or missing data leaves the search item
                // unchanged.
                if (data != null && data.isStateOK() && data.getData() != null) {
                    String searchName = data.getData().getS_best_title();
                    String searchNameShow = data.getData().getS_best_title_show();
                    if (gameSearch != null) {
                        // Only the display title is used, and the row is redrawn through
                        // notifyAdapterChanged.
                        gameSearch.setGameSearch(searchNameShow);
                        notifyAdapterChanged();
                    }
                }
            }
        });
    }

    /**
     * Turns one page of the home index into list items. A non-OK response passes its message to
     * vo.a and adds nothing. Page 1 clears the list and adds items in a fixed order: search,
     * slider banner, announcements, trial games, played games, recommended games, cached
     * interstitial, then hot and newest games. Empty sections are skipped. Every page then either
     * appends its selected games or, when there are none, closes the feed.
     */
    private void handleHomeIndex(@Nullable HomeGameIndexVo data) {
        if (data == null) return;
        if (!data.isStateOK()) {
            vo.a(_mActivity, data.getMsg());
            return;
        }
        HomeGameIndexVo.DataBean dataBean = data.getData();
        if (dataBean == null) return;
        if (pageNum == 1) {
            // Numbering restarts and old items are dropped, so a reload does not stack on top of
            // the previous feed.
            eventPosition = 1;
            clearData();

            gameSearch = new GameSearchVo(listType);
            addItem(gameSearch);
            // The navigation tags come with the first page and are shown after the last one.
            gameNavigationList = dataBean.getNavigation_list();

            //轮播图
            if (dataBean.getSlider_list() != null && !dataBean.getSlider_list().isEmpty()) {
                BannerListVo bannerListVo = new BannerListVo(dataBean.getSlider_list(), listType);
                addItem(bannerListVo);
            }

            //公告
            if (dataBean.getLuobogonggao() != null && !dataBean.getLuobogonggao().isEmpty()) {
                LunBoGongGaoListVo lunBoGongGaoListVo = new LunBoGongGaoListVo(dataBean.getLuobogonggao(), listType);
                addItem(lunBoGongGaoListVo);
            }

            // Stores true under TODAY_SIGNED only for the value "1"; any other non-empty value
            // stores false, and an empty or null value leaves the stored flag as it was.
            String USER_TODAY_SIGNED = dataBean.getUser_today_signed();
            if (!TextUtils.isEmpty(USER_TODAY_SIGNED)) {
                MMKV kv = MMKV.defaultMMKV();
                kv.encode("TODAY_SIGNED", USER_TODAY_SIGNED.equals("1"));
            }

            //试玩游戏
            if (dataBean.getTrial_list() != null && dataBean.getTrial_list().size() > 0) {
                TryGameItemVo tryGameItemVo = new TryGameItemVo();
                tryGameItemVo.addTryGameList(dataBean.getTrial_list());
                addItem(tryGameItemVo);
            }

            //玩过的游戏
            if (dataBean.getPlay_list() != null && !dataBean.getPlay_list().isEmpty()) {
                H5PlayedVo h5PlayedVo = new H5PlayedVo(dataBean.getPlay_list());
                addItem(h5PlayedVo);
            }

            //精品游戏
            if (dataBean.getRecommend_list() != null && !dataBean.getRecommend_list().isEmpty()) {
                BoutiqueGameListVo boutiqueGameListVo = new BoutiqueGameListVo(dataBean.getRecommend_list());
                boutiqueGameListVo.setGame_type(listType);
                addItem(boutiqueGameListVo);
            }

            //个性化配置中的插屏
            loadAppStyleConfig();

            //热门新游
            TabGameInfoVo vo = new TabGameInfoVo(dataBean.getHot_list(),
                    dataBean.getNewest_list(),
                    dataBean.getMax_gameid());
            // Unlike the sections above, this row is added even when the hot and newest lists are
            // null or empty.
            vo.setGame_type(listType);
            addItem(vo);
        }
        if (dataBean.getSelected_list() == null || dataBean.getSelected_list().isEmpty()) {
            // This value, together with setNoMoreData(true) below, ends paging; the next
            // reloadData sets pageNum back to 1.
            pageNum = -1;
            // The navigation list (if non-empty), the no-more marker and the anti-addiction item
            // are appended in that order as the tail of the feed.
            if (gameNavigationList != null && !gameNavigationList.isEmpty()) {
                GameNavigationListVo gameNavigationListVo = new GameNavigationListVo(gameNavigationList);
                gameNavigationListVo.setGame_type(listType);
                addItem(gameNavigationListVo);
            }

            setNoMoreData(true);
            addItem(new NoMoreDataVo());

            AntiAddictionVo antiAddictionVo = new AntiAddictionVo();
            addItem(antiAddictionVo);
        } else {
            List<GameInfoVo> gameInfoVoList = dataBean.getSelected_list();
            for (GameInfoVo vo : gameInfoVoList) {
                // The event code depends on the type: 1 gives 7, 2 gives 26, 3 gives 44 and 4
                // gives 60; any other listType adds no event.
                switch (listType) {
                    case 1:
                        vo.addEvent(7);
                        break;
                    case 2:
                        vo.addEvent(26);
                        break;
                    case 3:
                        vo.addEvent(44);
                        break;
                    case 4:
                        vo.addEvent(60);
                        break;
                }
                // Every tp_type branch below consumes a position, so albums and videos also
                // advance the count.
                vo.setEventPosition(eventPosition);
                // tp_type chooses the row: 1 adds a figure push with its own event code (10, 29,
                // 47 or 61 by type), 2 an album, 3 an album list, 4 a video, and any other value
                // adds the game itself.
                if (vo.getTp_type() == 1) {
                    GameFigurePushVo gameFigurePushVo = vo.getGameFigurePushVo();
                    switch (listType) {
                        case 1:
                            gameFigurePushVo.addEvent(10);
                            break;
                        case 2:
                            gameFigurePushVo.addEvent(29);
                            break;
                        case 3:
                            gameFigurePushVo.addEvent(47);
                            break;
                        case 4:
                            gameFigurePushVo.addEvent(61);
                            break;
                    }
                    addItem(gameFigurePushVo);
                } else if (vo.getTp_type() == 2) {
                    addItem(vo.getGameAlbumVo());
                } else if (vo.getTp_type() == 3) {
                    addItem(vo.getGameAlbumListVo());
                } else if (vo.getTp_type() == 4) {
                    addItem(vo.getGameVideo());
                } else {
                    addItem(vo);
                }
                eventPosition += 1;
            }
        }
        // A single notify covers both the page-1 header items and the appended games.
        notifyAdapterChanged();
    }

    //获取分类游戏传
    public static MainGamePageFragment newInstance(int param1) {
        // param1 is expected to be 1 to 4, since handleHomeIndex and the holders choose titles and
        // event codes from those values.
        MainGamePageFragment fragment = new MainGamePageFragment();
        Bundle args = new Bundle();
        args.putInt("game_type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the interstitial from the app style config cached as JSON under
     * APP_STYLE_CONFIGS_JSON_KEY. It runs while page 1 is built, so the interstitial lands between
     * the recommended games and the hot and newest row. A null cache directory, missing JSON or a
     * null interstitial adds nothing, and any exception is printed and swallowed.
     */
    private void loadAppStyleConfig() {
        File cache = st.b(_mActivity);
        if (cache == null) {
            return;
        }
        if (!cache.exists()) {
            // The directory is created before it is handed to lt.c.
            cache.mkdirs();
        }
        try {
            String APP_STYLE_CONFIGS_JSON = lt.c(cache).g("APP_STYLE_CONFIGS_JSON_KEY");
            Type type = new TypeToken<SplashVo.AppStyleVo.DataBean>() {
            }.getType();
            Gson gson = new Gson();
            // Gson returns null for null JSON input, which the next check handles.
            SplashVo.AppStyleVo.DataBean appInitInfoDataBean = gson.fromJson(APP_STYLE_CONFIGS_JSON, type);
            if (appInitInfoDataBean == null) {
                return;
            }
            if (appInitInfoDataBean.getInterstitial() != null) {
                addItem(appInitInfoDataBean.getInterstitial());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onShowBottomBar() {
        super.onShowBottomBar();
        // Only type 3 reloads its data each time onShowBottomBar is called.
        if (listType == 3) {
            reloadData();
        }
    }

    @Override
    protected void requestPageData() {
        if (viewModel == null) return;
        // Advances from the last loaded page; in this class only reloadData resets it to 1.
        pageNum++;
        loadHomeIndex();
    }

    @Override
    protected void reloadData() {
        if (viewModel == null) return;
        pageNum = 1;
        loadHomeIndex();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // listType must be set before super.initView, which may trigger the first load.
        if (getArguments() != null) {
            listType = getArguments().getInt("game_type");
        }
        super.initView(savedInstanceState);
    }

    @Override
    protected String getStateEventTag() {
        // The tag is the game type, so each instance of this fragment has its own state event tag.
        return String.valueOf(listType);
    }

    @Override
    public Object getStateEventKey() {
        return zl.k;
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The username is captured once here so onSupportVisible has a value to compare against.
        super.onCreate(savedInstanceState);
        //是否是登录状态
        if (vr.b().g()) {
            //存储用户名
            username = vr.b().e().getUsername();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSupportVisible() {
        // Compares the current login with the remembered username. A different user, or a logout
        // after a user was remembered, calls stopLoadingMore, and the stored name is updated
        // either way. For example, "" followed by a login as "abc" is a mismatch, so
        // stopLoadingMore is called and username becomes "abc".
        super.onSupportVisible();
        //是否是登录状态
        if (vr.b().g()) {
            //存储用户名
            String tempUsername = vr.b().e().getUsername();
            //验证是否是同一用户
            if (!username.equals(tempUsername)) {
                stopLoadingMore();
            }
            username = tempUsername;
        } else {
            if (!username.equals("")) {
                stopLoadingMore();
            }
            username = "";
        }
    }
}
