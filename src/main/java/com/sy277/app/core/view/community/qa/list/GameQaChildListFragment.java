/*
 * Shows one paged list of questions inside a parent GameQaCollListFragment, which does the actual
 * fetching: loadQuestions asks it for the first page and onLoadMore asks it for the next one.
 * handleQuestionData takes a GameInfoVo and renders its question list. The pageIndex field is
 * shared by the request side and the render side, and it decides whether a result replaces the
 * rows or is added after them. Navigation started here (start, startForResult) is sent through the
 * parent fragment whenever one exists.
 */
package com.sy277.app.core.view.community.qa.list;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.BlankDataVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.BlankItemHolder;
import com.sy277.app.core.view.community.qa.GameQaCollListFragment;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.core.view.community.qa.holder.QuestionItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

public class GameQaChildListFragment extends BaseListFragment {
    /**
     * One-based page number. loadQuestions resets it to 1, onLoadMore raises it before each
     * request, and handleQuestionData reads it to choose between replacing and appending.
     */
    private int pageIndex = 1;
    /**
     * Page size of 12. It is sent with every request and returned by getPageSize; a reply shorter
     * than this is treated as the last page.
     */
    private int pageSize19 = 12;

    @Override
    public int getPageSize() {
        return pageSize19;
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // When hosted, the target opens in the parent's stack. The parent must be a BaseFragment
        // or the cast throws ClassCastException.
        if(getParentFragment()!=null){
            ((BaseFragment) getParentFragment()).start(toFragment);
        }else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if(getParentFragment()!=null){
            ((BaseFragment) getParentFragment()).startForResult(toFragment,requestCode);
        }else {
            super.startForResult(toFragment,requestCode);
        }
    }

    private void requestQuestions() {
        // Only a GameQaCollListFragment parent can fetch; with any other parent, or none, nothing
        // is requested.
        if (getParentFragment() != null && getParentFragment() instanceof GameQaCollListFragment) {
            ((GameQaCollListFragment) getParentFragment()).requestQaList(pageIndex, pageSize19);
        }
    }

    public void loadQuestions() {
        if (getParentFragment() != null && getParentFragment() instanceof GameQaCollListFragment) {
            // Reset before the first-page load so that the reply clears the old rows instead of
            // being appended to them.
            pageIndex = 1;
            ((GameQaCollListFragment) getParentFragment()).loadQaList(pageSize19);
        }
    }

    public void handleQuestionData(GameInfoVo detailVo) {
        stopLoadingMore();
        List<QuestionInfoVo> question_list = detailVo.getQuestion_list();
        // A null list means there is nothing more. On page 1 the rows are cleared and replaced by
        // an empty-state item with top padding of 24 scaled by density; on later pages a blank
        // footer is appended. In both cases load-more is switched off.
        if (question_list == null) {
            if (pageIndex == 1) {
                clearData();//清空之前adapter中的data数据;
                addItem(new EmptyDataVo(2131624337).setLayout(2).setPaddingTop((int) (density * 24)));
            } else {
                addItem(new BlankDataVo());
            }
            setNoMoreData(true);
            notifyAdapterChanged();
            return;
        }
        //has data
        if (pageIndex == 1) {
            clearData();
        }
        setData(question_list);//将新数据添加至adapter当中
        // A short page ends the list: for example, 5 questions against a page size of 12 adds a
        // BlankDataVo footer after them.
        if (question_list.size() < pageSize19) {
            addItem(new BlankDataVo());
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Raised before the request, so the first load-more asks for page 2.
        pageIndex++;
        requestQuestions();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Pull-to-refresh is off; reloading goes through onStateRefresh or loadQuestions.
        setPullRefreshEnabled(false);
        setItemClickListener((view, position, item) -> {
            if(item!=null&&item instanceof QuestionInfoVo){
                QuestionInfoVo infoVo = (QuestionInfoVo) item;
                // Goes through the overridden startForResult, so the detail screen opens from the
                // parent when there is one. It uses request code 1110.
                startForResult(GameQaDetailFragment.newInstance(infoVo.getQid()), 1110);
            }

        });

        // The first page is requested as soon as the view is set up.
        loadQuestions();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // A state refresh reloads from page 1.
        loadQuestions();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // Rows are matched to holders by item class: empty-state, question and blank-footer items.
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(QuestionInfoVo.class, new QuestionItemHolder(_mActivity));
        builder.register(BlankDataVo.class, new BlankItemHolder(_mActivity));

        BaseRecyclerAdapter adapter = builder.build();
        // Attaches this fragment to the adapter under the tag_fragment key.
        adapter.setExtra(R.id.tag_fragment, this);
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
