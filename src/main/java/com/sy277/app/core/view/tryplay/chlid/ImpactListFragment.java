/*
 * Shows a competition list, received through the arguments, under a header holding a description
 * and four column titles. newInstance stores the description and list in the Bundle. initView
 * reads them back, shows the error state if the list is missing, and otherwise builds the header
 * and fills the rows. competitionList is kept for the fragment's life: updateCompetitions replaces
 * its contents in place and rebuilds the rows. With refresh and load more turned off, new data
 * arrives only through updateCompetitions.
 */
package com.sy277.app.core.view.tryplay.chlid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.view.tryplay.holder.TryGameImpactItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.ArrayList;

public class ImpactListFragment extends BaseListFragment {
    /**
     * Null until initView reads it from the arguments. After that, updateCompetitions changes its
     * contents rather than replacing the reference.
     */
    private ArrayList<TryGameInfoVo.CompetitionInfoVo> competitionList;
    private String description;

    private void initHeaderView() {
        // Inflated without a parent and then handed to addHeaderView, so it sits above the rows.
        View headerView = LayoutInflater.from(_mActivity).inflate(2131493293, null);
        TextView tv_goods_name = headerView.findViewById(R.id.tv_goods_name);
        TextView tv_column1 = headerView.findViewById(R.id.tv_column1);
        TextView tv_column2 = headerView.findViewById(R.id.tv_column2);
        TextView tv_column3 = headerView.findViewById(R.id.tv_column3);
        TextView tv_column4 = headerView.findViewById(R.id.tv_column4);

        tv_column1.setText(getAppString(2131821216));
        tv_column2.setText(getAppString(2131821010));
        tv_column3.setText(getAppString(2131822194));
        tv_column4.setText(getAppString(2131821171));

        tv_goods_name.setText(description);

        addHeaderView(headerView);
    }

    private void updateList() {
        // Clearing first means each call replaces the rows instead of adding to them.
        clearData();

        // An empty list yields a single placeholder row, so the body is never blank.
        if (competitionList.isEmpty()) {
            addItemAndNotify(new EmptyDataVo(2131624336));
        } else {
            setData(competitionList);
        }
    }

    private void refreshList() {
        updateList();
    }

    public static ImpactListFragment newInstance(String description, ArrayList<TryGameInfoVo.CompetitionInfoVo> mList) {
        ImpactListFragment fragment = new ImpactListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("competition_description", description);
        // The list items must be Parcelable for this call to compile, and they are read back with
        // getParcelableArrayList under the same key.
        bundle.putParcelableArrayList("competition_list", mList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void updateCompetitions(final ArrayList mCompetitionList) {
        // A null or empty update is ignored, so the list already shown is never wiped out by it.
        // This also assumes initView has already set competitionList.
        if (mCompetitionList == null || mCompetitionList.isEmpty()) return;

        competitionList.clear();
        // The new items are copied into the existing list before the rows are rebuilt from it.
        competitionList.addAll(mCompetitionList);
        refreshList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The arguments must be read before super.initView, which may build the list views
        // through createAdapter.
        if (getArguments() != null) {
            description = getArguments().getString("competition_description");
            competitionList = getArguments().getParcelableArrayList("competition_list");
        }
        super.initView(savedInstanceState);
        // Without a list the error state is shown and the header is never built.
        if (competitionList == null) {
            showError();
            return;
        }
        showSuccess();
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        setBackgroundColor2(ContextCompat.getColor(_mActivity, 2131099831));
        // The header is added before the rows, which refreshList fills from the list just read.
        initHeaderView();
        refreshList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TryGameInfoVo.CompetitionInfoVo.class, new TryGameImpactItemHolder(_mActivity));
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
