/*
 * Shows ranking rows taken from a serialized RankingListVo. A header offers two radio buttons, one
 * for the level sub-list and one for the attach sub-list, plus four column titles that change with
 * the choice. initView reads the object from the arguments, shows the error state if it is
 * missing, and otherwise builds the header. The header hides the button of any empty sub-list and
 * checks a non-empty one, which fires the listener that rebuilds the rows and sets the titles. If
 * both sub-lists are empty, the switch row is hidden and a placeholder row is shown instead.
 */
package com.sy277.app.core.view.tryplay.chlid;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.view.tryplay.holder.TryGameRankingItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.List;

public class RankingListFragment extends BaseListFragment {
    /**
     * Read by the radio listener on every check, so it must be set before initHeaderView runs.
     */
    private TryGameInfoVo.RankingListVo rankingList;
    private LinearLayout ll_historical_rankings_degree;
    private RadioGroup rg_historical_rankings;
    private RadioButton rb_level_ranking;
    private RadioButton rb_attach_ranking;
    private TextView tv_column1;
    private TextView tv_column2;
    private TextView tv_column3;
    private TextView tv_column4;

    private void initHeaderView() {
        View headerView = LayoutInflater.from(_mActivity).inflate(2131493294, null);
        ll_historical_rankings_degree = headerView.findViewById(R.id.ll_historical_rankings_degree);
        rg_historical_rankings = headerView.findViewById(R.id.rg_historical_rankings);
        rb_level_ranking = headerView.findViewById(R.id.rb_level_ranking);
        rb_attach_ranking = headerView.findViewById(R.id.rb_attach_ranking);
        tv_column1 = headerView.findViewById(R.id.tv_column1);
        tv_column2 = headerView.findViewById(R.id.tv_column2);
        tv_column3 = headerView.findViewById(R.id.tv_column3);
        tv_column4 = headerView.findViewById(R.id.tv_column4);
        styleRadioButton(rb_level_ranking);
        styleRadioButton(rb_attach_ranking);
        // The listener is attached before the check calls below, because those calls are what
        // first fill the rows and titles.
        rg_historical_rankings.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_level_ranking:
                    refreshList(rankingList.getLevel());
                    // The first three titles are the same for both choices; only the fourth
                    // changes.
                    setHeaderTexts(getAppString(2131821216), getAppString(2131821095), getAppString(2131821448), getAppString(2131820765));
                    break;
                case R.id.rb_attach_ranking:
                    refreshList(rankingList.getAttach());
                    setHeaderTexts(getAppString(2131821216), getAppString(2131821095), getAppString(2131821448), getAppString(2131822201));
                    break;
            }
        });
        // A view inflated with a null parent has no layout params of its own, so they are set here
        // before the header is added.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(to.e(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
        ll_historical_rankings_degree.setVisibility(View.VISIBLE);

        // Attach is checked first and level second. When both are non-empty, the listener fills
        // the attach rows and then replaces them with the level rows, so level ends up selected.
        // When only one is non-empty, that one is checked.
        boolean isAttach = false;
        boolean isLevel = false;
        if (rankingList.getAttach() == null || rankingList.getAttach().isEmpty()) {
            rb_attach_ranking.setVisibility(View.GONE);
        } else {
            isAttach = true;
            rb_attach_ranking.setVisibility(View.VISIBLE);
            rg_historical_rankings.check(R.id.rb_attach_ranking);
        }
        if (rankingList.getLevel() == null || rankingList.getLevel().isEmpty()) {
            rb_level_ranking.setVisibility(View.GONE);
        } else {
            isLevel = true;
            rb_level_ranking.setVisibility(View.VISIBLE);
            rg_historical_rankings.check(R.id.rb_level_ranking);
        }
        // With both sub-lists empty, no check fires the listener, so the placeholder row is added
        // here directly.
        if (!isAttach && !isLevel) {
            ll_historical_rankings_degree.setVisibility(View.GONE);
            refreshList(null);
        }
    }

    private void updateList(List<TryGameInfoVo.RankingListVo.DataBean> favorRankList) {
        clearData();

        if (favorRankList == null || favorRankList.isEmpty()) {
            // A null or empty sub-list becomes one placeholder row with 24 times scale of top
            // padding.
            addItemAndNotify(new EmptyDataVo(2131624336).setLayout(2).setPaddingTop((int) (24 * scale)));
        } else {
            setData(favorRankList);
        }
    }

    private void refreshList(List<TryGameInfoVo.RankingListVo.DataBean> favorRankList) {
        updateList(favorRankList);
    }

    public static RankingListFragment newInstance(TryGameInfoVo.RankingListVo rankingList) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ranking_list", rankingList);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void styleRadioButton(RadioButton rb) {
        // State sets are matched in order: checked and enabled gets the first colour. The empty
        // set matches every other state and gets the second.
        rb.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, new int[]{}}, new int[]{ContextCompat.getColor(_mActivity, 2131100137), ContextCompat.getColor(_mActivity, 2131099751)}));
        StateListDrawable sld = new StateListDrawable();
        GradientDrawable normalGd = new GradientDrawable();//创建drawable
        normalGd.setCornerRadius(24 * scale);
        normalGd.setColor(ContextCompat.getColor(_mActivity, 2131099814));
        GradientDrawable pressedGd = new GradientDrawable();
        pressedGd.setCornerRadius(24 * scale);
        pressedGd.setColor(ContextCompat.getColor(_mActivity, 2131099870));
        // Checked buttons get the second rounded background and unchecked ones the first, with
        // both using a corner radius of 24 times scale.
        sld.addState(new int[]{android.R.attr.state_checked}, pressedGd);
        sld.addState(new int[]{-android.R.attr.state_checked}, normalGd);
        rb.setBackground(sld);
    }

    private void setHeaderTexts(String t1, String t2, String t3, String t4) {
        tv_column1.setText(t1);
        tv_column2.setText(t2);
        tv_column3.setText(t3);
        tv_column4.setText(t4);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The arguments must be read before super.initView, and a missing ranking object shows
        // the error state instead of building the header.
        if (getArguments() != null) {
            // The object is read back with the same key and type that newInstance stored it under.
            rankingList = (TryGameInfoVo.RankingListVo) getArguments().getSerializable("ranking_list");
        }
        super.initView(savedInstanceState);
        if (rankingList == null) {
            showError();
            return;
        }
        showSuccess();
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        setBackgroundColor2(ContextCompat.getColor(_mActivity, 2131099831));
        // No other code loads rows, so the list is filled only through the checks made in
        // initHeaderView.
        initHeaderView();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TryGameInfoVo.RankingListVo.DataBean.class, new TryGameRankingItemHolder(_mActivity));
        return builder.build();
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
