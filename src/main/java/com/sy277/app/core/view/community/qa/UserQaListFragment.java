/*
 * Shows one tab of a user's paged question list, in a mode chosen by type. Type 1 also puts a
 * header of answerable games above the list, and other values show only the questions. The page
 * field is shared by reload, onLoadMore and the response callback: reload sets it to 1, load-more
 * raises it, and the callback checks page == 1 to decide whether to clear the list first. The game
 * header is filled later from outside through setCanAnswerGameList.
 */
package com.sy277.app.core.view.community.qa;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.qa.QaCenterQuestionListVo;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.qa.holder.QaCenterItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.qa.QaViewModel;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 问答中心的一页：1 可回答（列表上方是可回答的游戏，点击进入该游戏问答），2 已回答。
 */
public class UserQaListFragment extends BaseListFragment<QaViewModel> {
    /**
     * Sent to loadReplyList and to QaCenterItemHolder; only the value 1 creates the game header.
     */
    private int type;
    private int userId;
    /**
     * The page is 1-based. The callback reads the field when the response arrives, so the value at
     * that moment decides whether the rows are cleared.
     */
    private int page = 1;
    /**
     * Sent as the page size with every request, and also returned by getPageSize.
     */
    private final int pageCount = 12;
    private LinearLayout gamesLayout;

    public static UserQaListFragment newInstance(int type, int userId) {
        UserQaListFragment fragment = new UserQaListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        // Arguments are read first so that type and userId are set before the code below uses
        // them.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            userId = getArguments().getInt("user_id");
        }
        super.initView(state);
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(true);
        if (type == 1) {
            gamesLayout = new LinearLayout(_mActivity);
            gamesLayout.setOrientation(LinearLayout.VERTICAL);
            // Converts 12dp to pixels. At density 3.0 this gives 36px on the left, top and right,
            // and none at the bottom.
            int pad = (int) (12 * density);
            gamesLayout.setPadding(pad, pad, pad, 0);
            addHeaderView(gamesLayout);
        }
        // The first page loads as soon as the view is set up.
        reload();
    }

    /** 可回答的游戏（问答中心返回后交给本页），more 为未列出的游戏数 */
    public void setCanAnswerGameList(List<GameInfoVo> games, int more, int answerCount) {
        // Only type 1 creates gamesLayout, so on other tabs this call does nothing.
        if (gamesLayout == null) return;
        // Old rows are removed so that a repeated call replaces the header instead of adding to
        // it.
        gamesLayout.removeAllViews();
        for (GameInfoVo game : games) {
            TextView gameView = new TextView(_mActivity);
            gameView.setText(game.getGamename());
            gameView.setTextSize(14);
            gameView.setTextColor(ContextCompat.getColor(_mActivity, R.color.main_theme_color));
            gameView.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            // Goes through the overridden start below, so the game page opens from a
            // SupportFragment parent when there is one.
            gameView.setOnClickListener(v -> start(GameQaListFragment.newInstance(game.getGameid())));
            gamesLayout.addView(gameView);
        }
        // For example, more = 5 adds a last row reading "+5"; zero or a negative value adds
        // nothing.
        if (more > 0) {
            TextView moreView = new TextView(_mActivity);
            moreView.setText("+" + more);
            gamesLayout.addView(moreView);
        }
        // An empty games list hides the header even when more is above zero.
        gamesLayout.setVisibility(games.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void reload() {
        page = 1;
        loadQuestions();
    }

    private void loadQuestions() {
        if (viewModel == null) return;
        viewModel.loadReplyList(type, userId, page, pageCount, new ao<QaCenterQuestionListVo>() {
            @Override
            public void c(QaCenterQuestionListVo data) {
                if (data == null) return;
                if (!data.isStateOK()) {
                    vo.b(data.getMsg());
                    return;
                }
                // Only the first page clears the existing rows; later pages are set after them.
                if (page == 1) clearData();
                if (data.getData() != null) {
                    setData(data.getData());
                } else {
                    // A null payload ends paging. On the first page an EmptyDataVo row is added so
                    // the list is not left blank.
                    if (page == 1) addItemAndNotify(new EmptyDataVo(2131624336));
                    setNoMoreData(true);
                }
            }

            @Override
            public void d() {
                // After the inherited d, switches the page to its content state and ends the
                // pull-refresh indicator.
                super.d();
                showSuccess();
                stopRefreshing();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reload();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page is raised before the request is sent, so the callback sees a page above 1 and
        // keeps the existing rows.
        page++;
        loadQuestions();
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // 作为问答中心的分页时，从问答中心打开新页
        if (getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).start(toFragment);
        } else {
            // Without a SupportFragment parent, the new page opens from this fragment itself.
            super.start(toFragment);
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(UserQaCenterInfoVo.QaCenterQuestionVo.class, new QaCenterItemHolder(_mActivity, type));
        BaseRecyclerAdapter adapter = builder.build();
        // Holders can reach this fragment through the adapter extras under tag_fragment.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageCount;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
