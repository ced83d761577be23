/*
 * Hosts a GameQaChildListFragment in fl_qa_list_container and fetches the question list for one
 * game on its behalf. newInstance stores the game id under "gameid", and initView reads it back
 * before the base setup, then adds the child. Pages are requested through loadQaList or
 * requestQaList. A response that passes isStateOK and carries data goes to the child's
 * handleQuestionData, and a failed state's message goes to vo.a.
 */
package com.sy277.app.core.view.community.qa;

import android.os.Bundle;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.community.qa.QAListVo;
import com.sy277.app.core.view.community.qa.list.GameQaChildListFragment;
import com.sy277.app.core.vm.community.qa.QaViewModel;

/**
 * 游戏问答：页面里放一个问题列表（GameQaChildListFragment），由本页按页请求后交给它显示。
 */
public class GameQaCollListFragment extends BaseFragment<QaViewModel> {
    private int gameId;
    private GameQaChildListFragment listFragment;

    public static GameQaCollListFragment newInstance(int gameId) {
        GameQaCollListFragment fragment = new GameQaCollListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_qa_coll_list;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        // Without arguments gameId stays 0, and requests are sent with that id.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
        }
        super.initView(state);
        setTitleText(getStr(2131822131));
        showSuccess();
        // The child is the only receiver of loaded pages. listFragment is null until this line
        // runs, so the null check below drops any response that arrives earlier.
        listFragment = new GameQaChildListFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fl_qa_list_container, listFragment).commit();
    }

    /** 第一页 */
    public void loadQaList(int pageSize) {
        // Always asks for page 1; later pages go through requestQaList directly.
        requestQaList(1, pageSize);
    }

    public void requestQaList(int page, int pageSize) {
        // A request made before the view model exists is dropped and not retried.
        if (viewModel == null) return;
        viewModel.loadAnswerList(gameId, page, pageSize, new ao<QAListVo>() {
            @Override
            public void c(QAListVo data) {
                // A null response, or a successful one with null data, ends the callback with
                // nothing shown.
                if (data == null) return;
                if (data.isStateOK()) {
                    if (data.getData() != null && listFragment != null) {
                        listFragment.handleQuestionData(data.getData());
                    }
                } else {
                    vo.a(_mActivity, data.getMsg());
                }
            }
        });
    }
}
