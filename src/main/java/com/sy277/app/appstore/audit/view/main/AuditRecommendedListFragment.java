/*
 * Builds the recommended home feed from one JSON document. submitAudit returns a raw JSON string
 * whose "data" array lists modules, each with a "type" code and a "sub_data" payload.
 * parseRecommendedJson clears the list and turns each recognised module into one list row through
 * Gson. It then notifies the adapter once. A type "5" module instead starts a second request,
 * loadAuditList, whose callback appends its own rows and notifies separately, so those rows can
 * arrive after the first notify. Loading runs on the first lazy load and on each pull-to-refresh.
 */
package com.sy277.app.appstore.audit.view.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.zl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.appstore.audit.data.model.AuditBaseVo;
import com.sy277.app.appstore.audit.data.model.information.InformationTitleVo;
import com.sy277.app.appstore.audit.data.model.recommended.AmwayWallVo;
import com.sy277.app.appstore.audit.data.model.recommended.EveryBodyWatchingVo;
import com.sy277.app.appstore.audit.data.model.recommended.InformationListVo;
import com.sy277.app.appstore.audit.data.model.recommended.InformationVo;
import com.sy277.app.appstore.audit.data.model.recommended.LoadMoreVo;
import com.sy277.app.appstore.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.appstore.audit.data.model.recommended.RecommendedMenuVo;
import com.sy277.app.appstore.audit.view.main.holder.AmwayWallItemHolder;
import com.sy277.app.appstore.audit.view.main.holder.EveryBodyWatchingItemHolder;
import com.sy277.app.appstore.audit.view.main.holder.InformationItemHolder;
import com.sy277.app.appstore.audit.view.main.holder.InformationTitleItemHolder;
import com.sy277.app.appstore.audit.view.main.holder.LoadMoreItemHolder;
import com.sy277.app.appstore.audit.view.main.holder.RecommendedGameCircleItemHolder;
import com.sy277.app.appstore.audit.view.main.holder.RecommendedMenuItemHolder;
import com.sy277.app.appstore.audit.vm.main.AuditMainViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditRecommendedListFragment extends AuditBaseListFragment<AuditMainViewModel> {
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showContentView();
        // Only pull-to-refresh reloads the feed, and paging is switched off.
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(false);
        stopLoadingMore();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadRecommendedData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The parent is cast to BaseFragment and stored in the adapter extras under a fixed key. A
        // parent of any other type makes this cast throw.
        BaseFragment f = (BaseFragment) getParentFragment();
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(RecommendedMenuVo.class, new RecommendedMenuItemHolder(_mActivity));
        builder.register(EveryBodyWatchingVo.class, new EveryBodyWatchingItemHolder(_mActivity));
        builder.register(ReGameCircleVo.class, new RecommendedGameCircleItemHolder(_mActivity));
        builder.register(AmwayWallVo.class, new AmwayWallItemHolder(_mActivity));
        builder.register(InformationTitleVo.class, new InformationTitleItemHolder(_mActivity));
        builder.register(InformationVo.class, new InformationItemHolder(_mActivity));
        builder.register(LoadMoreVo.class, new LoadMoreItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(2131297509, f);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadRecommendedData();
    }

    /**
     * Appends a title row, the article list and a load-more row, in that order, only when the
     * response is OK and has at least one article. addItemAndNotify on the last row refreshes the
     * adapter for this asynchronous addition.
     */
    private void loadInformation(){
        if (viewModel != null) {
            viewModel.loadAuditList(new ao<InformationListVo>() {
                @Override
                public void c(InformationListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            Gson gson = new Gson();
                            gson.toJson(data);
                            if (data.getData() != null && !data.getData().isEmpty()) {
                                addItem(new InformationTitleVo());
                                setData(data.getData());
                                addItemAndNotify(new LoadMoreVo());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only an OK response is parsed. Errors and null data leave the current feed as it is, and
     * stopRefreshing runs from d.
     */
    private void loadRecommendedData() {
        if (viewModel != null) {
            viewModel.submitAudit(new ao<AuditBaseVo>() {
                @Override
                public void c(AuditBaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            String jsonStr = data.getJsonResult();
                            parseRecommendedJson(jsonStr);
                        }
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

    /**
     * Each array element is converted with Gson on its own. An element that fails to read or
     * convert is logged and skipped, so the menu row keeps the rest. For example, 5 items with one
     * malformed item give a row of 4.
     */
    private void parseMenuData(JSONArray items) {
        if (items != null && items.length() > 0) {
            RecommendedMenuVo recommendedMenuVo = new RecommendedMenuVo();
            Gson gson = new Gson();
            Type type = new TypeToken<RecommendedMenuVo.DataBean>() {
            }.getType();
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject dataObject = items.getJSONObject(i);
                    RecommendedMenuVo.DataBean dataBean = gson.fromJson(dataObject.toString(), type);
                    recommendedMenuVo.addData(dataBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            addItem(recommendedMenuVo);
        }
    }

    private void parseEveryBodyWatching(JSONArray items) {
        if (items != null && items.length() > 0) {
            EveryBodyWatchingVo everyBodyWatchingVo = new EveryBodyWatchingVo();
            Gson gson = new Gson();
            Type type = new TypeToken<EveryBodyWatchingVo.DataBean>() {
            }.getType();
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject dataObject = items.getJSONObject(i);
                    EveryBodyWatchingVo.DataBean dataBean = gson.fromJson(dataObject.toString(), type);
                    everyBodyWatchingVo.addData(dataBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            addItem(everyBodyWatchingVo);
        }
    }

    /**
     * The game-circle module carries an object rather than an array, so it becomes a single
     * ReGameCircleVo row. A null object adds nothing.
     */
    private void parseGameCircle(JSONObject gameCircleObject) {
        if (gameCircleObject != null) {
            Gson gson = new Gson();
            String json = gameCircleObject.toString();
            Type type = new TypeToken<ReGameCircleVo>() {
            }.getType();
            ReGameCircleVo gameCircleVo = gson.fromJson(json, type);
            addItem(gameCircleVo);
        }
    }

    /**
     * Follows the same per-item conversion as parseMenuData. An empty or missing array adds no
     * row.
     */
    private void parseAmwayWall(JSONArray items) {
        if (items != null && items.length() > 0) {
            AmwayWallVo amwayWallVo = new AmwayWallVo();
            Gson gson = new Gson();
            Type type = new TypeToken<AmwayWallVo.DataBean>() {
            }.getType();
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject dataObject = items.getJSONObject(i);
                    AmwayWallVo.DataBean dataBean = gson.fromJson(dataObject.toString(), type);
                    amwayWallVo.addData(dataBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            addItem(amwayWallVo);
        }
    }


    /**
     * The items of the feed's own type "5" module are only checked for being non-empty. The rows
     * themselves come from the separate loadAuditList request.
     */
    private void loadInformationList(JSONArray items) {
        if (items != null && items.length() > 0) {
            loadInformation();
        }
    }

    private void parseIds(JSONArray items) {
        if (items != null && items.length() > 0) {
            try {
                List<Integer> games = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    int gameId = items.getInt(i);
                    games.add(gameId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A response that is not valid JSON is logged, and the list is neither cleared nor notified.
     */
    private void parseRecommendedJson(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            JSONArray items = object.optJSONArray("data");
            // The list is cleared only after the string parses, so each refresh replaces the feed
            // rather than appending to it.
            clearData();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject data = items.getJSONObject(i);
                    // A missing "type" becomes an empty string and matches no branch. The rows
                    // follow the module order in the response, and unknown types are skipped.
                    String moduleID = data.optString("type");
                    if ("1".equals(moduleID)) { //菜单模块 = 1
                        parseMenuData(data.optJSONArray("sub_data"));
                    } else if ("2".equals(moduleID)) { //大家正在看 = 2
                        parseEveryBodyWatching(data.optJSONArray("sub_data"));
                    } else if ("3".equals(moduleID)) {//游戏分类 = 3
                        parseGameCircle(data.optJSONObject("sub_data"));
                    } else if ("4".equals(moduleID)) { //游戏推荐 = 4
                        parseAmwayWall(data.optJSONArray("sub_data"));
                    } else if ("5".equals(moduleID)) { //游戏资讯 = 5
                        loadInformationList(data.optJSONArray("sub_data"));
                    } else if ("7".equals(moduleID)) {
                        parseIds(data.optJSONArray("sub_data"));
                    }
                }
            }
            // Rows added by the type "5" follow-up request come later through their own notify.
            notifyAdapterChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getStateEventKey() {
        return zl.N;
    }
}
