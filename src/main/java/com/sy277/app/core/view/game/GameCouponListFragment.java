/*
 * Shows the coupons of one game, whose id comes from the "gameid" argument. loadCoupons sends the
 * id to the view model. An OK response replaces the rows with coupon beans, or with a placeholder
 * when the data is null. Loads start from initView, lazyLoad, onStateRefresh and onRefresh, and
 * from a fragment result with request code 6000. receiveCoupon checks login and user state before
 * it sends its request. The title bar gets a rounded text button that opens
 * GameWelfareFragment.newInstance(2) for a logged-in user.
 */
package com.sy277.app.core.view.game;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameCouponListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.game.holder.GameCouponItemHolder;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;

public class GameCouponListFragment extends BaseListFragment<GameViewModel> {
    /**
     * Sent with each load and returned as the state event tag.
     */
    private int gameId;
    /**
     * Looked up after super.initView, which creates the layout, so that a background colour can be
     * set on it.
     */
    private LinearLayout container;

    private void loadCoupons() {
        if (viewModel != null) {
            viewModel.loadGameVersions(gameId, new ao<GameCouponListVo>() {
                @Override
                public void c(GameCouponListVo gameCouponListVo) {
                    if (gameCouponListVo != null) {
                        if (gameCouponListVo.isStateOK()) {
                            clearData();
                            // Only null data leads to the placeholder; an empty but non-null list
                            // goes to setData and shows no rows.
                            if (gameCouponListVo.getData() != null) {
                                setData(gameCouponListVo.getData());
                            } else {
                                addItemAndNotify(new EmptyDataVo(2131624337));
                            }
                        } else
                            vo.a(_mActivity, gameCouponListVo.getMsg());
                    }
                }

                @Override
                public void d() {
                    super.d();
                    stopRefreshing();
                }
            });
        }
    }

    public static GameCouponListFragment newInstance(int gameId) {
        GameCouponListFragment fragment = new GameCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadCoupons();
    }

    /**
     * The parameter hides the field, so the id that is passed in is sent, not this fragment's
     * gameId. On success it shows a message and stops load-more, but it does not reload the list.
     */
    public void receiveCoupon(int gameId) {
        if (checkLogin()) {
            if (checkUserState()) {
                if (viewModel != null) {
                    viewModel.loadGameComments(gameId, new ao<BaseVo>() {
                        @Override
                        public void c(BaseVo baseVo) {
                            if (baseVo != null) {
                                if (baseVo.isStateOK()) {
                                    vo.m(_mActivity, getAppString(2131821173));
                                    stopLoadingMore();
                                } else vo.a(_mActivity, baseVo.getMsg());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The game id must be read before super.initView and the first load; without arguments it
        // stays 0.
        if(getArguments()!=null){
            gameId=getArguments().getInt("gameid");
        }
        super.initView(savedInstanceState);
        setTitleText(getAppString(2131820739));
        // Load-more is off because each load replaces the whole list.
        setLoadMoreEnabled(false);
        // Loads here and again in lazyLoad and onStateRefresh, so the same request can go out more
        // than once.
        loadCoupons();

        container =(LinearLayout) findViewById(R.id.ll_container);
        container.setBackgroundColor(ContextCompat.getColor(_mActivity,2131099818));
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        loadCoupons();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();

        builder.register(GameCouponListVo.DataBean.class, new GameCouponItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));

        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(2131297509, this);

        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        getEventLiveData(zl.I, BaseResponseVo.class)
                .observe(this, baseResponseVo -> {
                });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only request code 6000 triggers a reload; any other result is passed to the base class
        // and nothing more.
        if (requestCode == 6000) {
            loadCoupons();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCoupons();
    }

    @Override
    public Object getStateEventKey() {
        return zl.H;
    }

    /**
     * Every size is in dp times density, cast to int: at density 3 that gives 24 px of side
     * padding, 72 px of height and 48 px of right margin. At density 1.5 the stroke is 1 px,
     * because the cast truncates 1.5. The corner radius is equal to the height, so both ends are
     * fully round.
     */
    @Override
    protected View createTitleRightView() {
        TextView view = new TextView(_mActivity);
        view.setText(getAppString(2131821897));

        view.setPadding((int) (density * 8), 0, (int) (density * 8), 0);
        view.setTextSize(12);
        view.setTextColor(ContextCompat.getColor(_mActivity, 2131099773));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(24 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        drawable.setStroke((int) (density * 1), ContextCompat.getColor(_mActivity, 2131099803));
        view.setGravity(Gravity.CENTER);
        view.setBackground(drawable);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (24 * density));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, 0, (int) (16 * density), 0);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(v -> {
            // Logged-out users get only the checkLogin handling, and the welfare screen is not
            // opened.
            if(checkLogin()){
                start(GameWelfareFragment.newInstance(2));
            }
        });
        return view;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected String getStateEventTag() {
        // Each game's instance gets its own tag, so state events for one game do not reach
        // another.
        return String.valueOf(gameId);
    }
}
