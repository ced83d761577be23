/*
 * Shows a paged list of one user's Q&A questions under two switchable tabs (type 1 and type 2).
 * initView reads "type" and "user_id" from the arguments, builds the tab strip and selects the
 * matching tab. Selecting a tab restyles both tabs, stores tabType and reloads from page 1.
 * loadQuestions is the single fetch path for tab switches, pull-to-refresh, state refresh and
 * load-more. Its callback uses pageNum to decide whether to replace or append the list, so pageNum
 * and tabType together define what the next request returns.
 */
package com.sy277.app.core.view.community.qa;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.qa.QaCenterQuestionListVo;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.qa.holder.QaCollapsingCenterItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.qa.QaViewModel;

public class UserQaCollapsingListFragment extends BaseListFragment<QaViewModel> {
    /**
     * Sent as the first argument of loadReplyList, so it determines which list the server returns;
     * only 1 and 2 map to tabs.
     */
    private int tabType;
    private int userId;

    /**
     * Page cursor, reset to 1 by reload and advanced by onLoadMore; a value of 1 makes the
     * callback clear the list before adding items.
     */
    private int pageNum = 1;
    /**
     * Passed as the page size on every request and also returned by getPageSize, so both always
     * agree.
     */
    private int pageSize18 = 12;

    TextView tabOneView;
    TextView tabTwoView;

    /**
     * Sizes are in dp scaled by density; at density 2.0 the strip is 96px tall and each tab is
     * 230x60px with 12px side margins.
     */
    private void addTabLayout() {
        LinearLayout tabLayout = new LinearLayout(_mActivity);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);


        FrameLayout.LayoutParams tabLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * density));
        tabLayoutParams.gravity = Gravity.CENTER;
        tabLayout.setLayoutParams(tabLayoutParams);
        tabLayout.setGravity(Gravity.CENTER);

        tabOneView = new TextView(_mActivity);
        // Ids 1 and 2 are what onTabClick switches on, so they must stay distinct and match its
        // cases.
        tabOneView.setId(1);
        LinearLayout.LayoutParams tabOneParams = new LinearLayout.LayoutParams((int) (115 * density), (int) (30 * density));
        tabOneParams.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
        tabOneView.setLayoutParams(tabOneParams);
        tabOneView.setText(getAppString(2131821877));
        tabOneView.setTextSize(15);
        tabOneView.setGravity(Gravity.CENTER);
        tabOneView.setOnClickListener(this::onTabClick);


        tabTwoView = new TextView(_mActivity);
        tabTwoView.setId(2);
        LinearLayout.LayoutParams tabTwoParams = new LinearLayout.LayoutParams((int) (115 * density), (int) (30 * density));
        tabTwoParams.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
        tabTwoView.setLayoutParams(tabTwoParams);
        tabTwoView.setText(getAppString(2131821796));
        tabTwoView.setTextSize(15);
        tabTwoView.setGravity(Gravity.CENTER);
        tabTwoView.setOnClickListener(this::onTabClick);

        // Tab two is added first, so it sits to the left of tab one.
        tabLayout.addView(tabTwoView);
        tabLayout.addView(tabOneView);

        loadingContainer.addView(tabLayout);
    }

    /**
     * Chooses between two title strings: the first applies only when vr.b().g() is true and the
     * uid from vr.b().e() equals userId; every other case falls through to the second.
     */
    private String getTitle() {
        if (vr.b().g()) {
            if (vr.b().e().getUid() == userId) {
                return getAppString(2131821900);
            }
        }
        return getAppString(2131821765);
    }

    private void loadQuestions() {
        // With no view model nothing is requested, and the list and refresh state are left as they
        // are.
        if (mViewModel != null)
            ((QaViewModel) mViewModel).loadReplyList(tabType, userId, pageNum, pageSize18, new ao<QaCenterQuestionListVo>() {
                @Override
                public void c(QaCenterQuestionListVo response) {
                    if (response != null) {
                        if (response.isStateOK()) {
                            if (response.getData() != null) {
                                // Clearing happens only after a successful response arrives, so
                                // the old items stay visible while the request is in flight.
                                if (pageNum == 1) {
                                    clearData();
                                }
                                setData(response.getData());
                            } else {//没有数据了
                                // On page 1 with null data the list becomes a single EmptyDataVo
                                // placeholder; on a later page, for example page 3, the items
                                // already shown are kept and only paging stops.
                                if (pageNum == 1) {
                                    clearData();
                                    addItem(new EmptyDataVo(2131624336));
                                }
                                setNoMoreData(true);
                                notifyAdapterChanged();
                            }
                        } else {
                            // A response that is not OK passes its message to vo.b and leaves the
                            // list untouched.
                            vo.b(response.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    // After the superclass step, d calls showSuccess and then stopRefreshing.
                    super.d();
                    showSuccess();
                    stopRefreshing();
                }
            });
    }

    /**
     * Resetting pageNum before loading makes the callback replace the list instead of appending to
     * it.
     */
    private void reload() {
        pageNum = 1;
        loadQuestions();
    }

    public static UserQaCollapsingListFragment newInstance(int type, int userId) {
        UserQaCollapsingListFragment fragment = new UserQaCollapsingListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void selectFirstTab() {
        if (tabOneView != null) {
            tabOneView.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
            tabOneView.setBackgroundResource(2131231083);
        }

        if (tabTwoView != null) {
            tabTwoView.setTextColor(ContextCompat.getColor(_mActivity, 2131099787));
            // The unselected tab gets a GradientDrawable whose 48dp corner radius is more than
            // half the 30dp tab height, so its ends are drawn fully rounded.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099826));
            gradientDrawable.setCornerRadius(48 * density);
            tabTwoView.setBackground(gradientDrawable);
        }

        // tabType is set before reload so the new request already carries the chosen tab.
        tabType = 1;
        reload();
    }

    private void selectSecondTab() {
        if (tabOneView != null) {
            tabOneView.setTextColor(ContextCompat.getColor(_mActivity, 2131099787));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099826));
            gradientDrawable.setCornerRadius(48 * density);
            tabOneView.setBackground(gradientDrawable);
        }
        if (tabTwoView != null) {
            tabTwoView.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
            tabTwoView.setBackgroundResource(2131231083);
        }

        tabType = 2;
        reload();
    }

    /**
     * Ids other than 1 and 2 are ignored.
     */
    private void onTabClick(View v) {
        if (v == null) return;
        int id = v.getId();
        switch (id) {
            case 1:
                selectFirstTab();
                break;
            case 2:
                selectSecondTab();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Incremented before the request, so page 1 is followed by a request for page 2.
        pageNum++;
        loadQuestions();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The arguments must be read before the tab-selection branch below; without them tabType
        // stays 0, no tab is highlighted and initView starts no load.
        if (getArguments() != null) {
            tabType = getArguments().getInt("type");
            userId = getArguments().getInt("user_id");
        }
        super.initView(savedInstanceState);
        setTitleText(getTitle());
        setTitleLineVisibility(View.GONE);

        // The tab views must exist before selectFirstTab or selectSecondTab runs, or the null
        // checks there skip all styling.
        addTabLayout();

        if (tabType == 1) {
            selectFirstTab();
        } else if (tabType == 2) {
            selectSecondTab();
        }
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reload();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // The EmptyDataVo placeholder added by loadQuestions is drawn by EmptyItemHolder; question
        // entries use QaCollapsingCenterItemHolder.
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(UserQaCenterInfoVo.QaCenterQuestionVo.class, new QaCollapsingCenterItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment in the adapter under a resource-id key, which lets item holders
        // look up the fragment.
        adapter.putExtra(2131297509, this);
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
    public int getPageSize() {
        return pageSize18;
    }

    /**
     * Pull-to-refresh reloads the currently selected tab from page 1.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        reload();
    }

    @Override
    protected View createEmptyView() {
        ImageView imageView = new ImageView(_mActivity);
        imageView.setImageResource(2131624162);
        int margin = (int) (6 * density);
        imageView.setPadding(margin, margin, margin, margin);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        return null;
    }

    @Override
    public  Object getStateEventKey() {
        return null;
    }
}
