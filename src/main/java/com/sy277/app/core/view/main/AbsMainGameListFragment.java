/*
 * Base for the main screen's game-list tabs. It supplies the shared adapter and a linear layout
 * manager, and leaves fetching to subclasses through requestPageData and reloadData. First lazy
 * load, state refresh and pull-to-refresh all call reloadData, while load-more calls
 * requestPageData unless the base class's pageNum is negative. A scroll listener shows or hides a
 * floating image by how far the list has moved, and hides or shows MainActivity's bottom bar by
 * scroll direction; tapping the image opens the game search screen.
 */
package com.sy277.app.core.view.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ks;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.to;
import com.game277.btgame.R;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.adapter.HolderAdapterFactory;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameSearchFragment;

public abstract class AbsMainGameListFragment<T extends AbsViewModel> extends BaseListFragment<T> {
    /**
     * Page kind set by subclasses. The image click handler and MainFragment's page-change handler
     * read it through getListType.
     */
    protected int listType;
    private LinearLayoutManager mLayoutManager;
    private ImageView imgBackToTop;

    /**
     * Hides the image while the first or second item is on screen and has scrolled up by less than
     * 58 units scaled by to.b; otherwise shows it. With a factor of 3 the threshold is 174 px: a
     * top of -100 hides the image and a top of -200 shows it. A null layout manager, or no view at
     * the first position, leaves the image as it is.
     */
    protected void updateBackToTopVisibility(LinearLayoutManager layoutManager, ImageView imgMainPageFixedFood) {
        if(layoutManager == null){
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int backHeight= (int) (58*to.b(_mActivity));
        if (firstPosition<=1) {

            View firstVisibleItemView = layoutManager.findViewByPosition(firstPosition);
            if (firstVisibleItemView != null) {

                int top = firstVisibleItemView.getTop();
                if (backHeight > 0 - top) {
                    imgMainPageFixedFood.setVisibility(View.GONE);
                }else{
                    imgMainPageFixedFood.setVisibility(View.VISIBLE);
                }
            }
        }else{
            imgMainPageFixedFood.setVisibility(View.VISIBLE);
        }
    }
    public int getListType() {
        return this.listType;
    }
    protected int page = 1;

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative pageNum from the base class stops the request here.
        if (this.pageNum < 0) {
            return;
        }
        requestPageData();
    }

    /**
     * Returned by getPageSize, so each page asks for 20 items unless a subclass changes the value.
     */
    protected int pageSize23=20;

    protected abstract void requestPageData();

    protected abstract void reloadData();

    /**
     * Set only when this list hid the bar, so onShowBottomBar fires once per hide rather than on
     * every upward scroll.
     */
    private boolean bottomBarHidden = false;

    /** Scrolling the list down hides MainActivity's bottom bar. */
    protected void onListScrollDown() {
        if (_mActivity instanceof MainActivity) {
            bottomBarHidden = true;
            ((MainActivity) _mActivity).hideBottomBar();
        }
    }

    /** Scrolling the list up shows the bottom bar again. */
    protected void onListScrollUp() {
        if (_mActivity instanceof MainActivity) {
            ((MainActivity) _mActivity).showBottomBar();
            if (bottomBarHidden) {
                bottomBarHidden = false;
                onShowBottomBar();
            }
        }
    }

    /** The bottom bar came back after the list had hidden it. */
    protected void onShowBottomBar() {
    }

    /** The list's views are set up. */
    protected void onInitViews() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        imgBackToTop=(ImageView) findView(R.id.img_main_page_fixed_food);
        imgBackToTop.setOnClickListener(v -> {
            FragmentHolderActivity.start(_mActivity,new GameSearchFragment());
            // Each list type from 1 to 4 passes its own fixed number with it to ks.c().a; any
            // other type passes nothing.
            if(getListType()==1){
                ks.c().a(1, 13);
            }else if(getListType()==2){
                ks.c().a(2, 32);
            }else if(getListType()==3){
                ks.c().a(3, 50);
            }else if(getListType()==4){
                ks.c().a(4, 64);
            }

        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on each scroll callback, using the layout manager built by
                // createLayoutManager.
                updateBackToTopVisibility(mLayoutManager,imgBackToTop);

                int state = recyclerView.getScrollState();
                // A positive dy is a downward scroll; a dy of 0 triggers neither branch.
                if (dy > 0) {
                    onListScrollDown();
                }
                if (dy < 0) {
                    onListScrollUp();
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        // Called last, so subclasses see the image, the scroll listeners and the base views
        // already set up.
        onInitViews();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        reloadData();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        HolderAdapterFactory factory = HolderAdapterFactory.getInstance();
        BaseRecyclerAdapter myAdapter = factory.buildMainAdapter(_mActivity);
        // The adapter gets a reference to this fragment under both keys.
        myAdapter.putExtra(2131297509, this);
        myAdapter.putExtra(2131297526, this);

        return myAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Kept so updateBackToTopVisibility can read scroll positions. Until this runs the field
        // is null and that method returns early.
        this.mLayoutManager = new LinearLayoutManager(this._mActivity);
        return this.mLayoutManager;
    }

    @Override
    public int getPageSize() {
        return pageSize23;
    }

    @Override
    public void onEvent(lp event) {
        super.onEvent(event);
        // Only events whose b() is 20040 redraw the list; all others are left to the base class.
        if (event.b() == 20040) {
            notifyAdapterChanged();
        }
    }
    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadData();
    }
}
