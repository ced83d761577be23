/*
 * Shows a fixed three-row settings list (about, cache, update) and reacts to taps on it. initView
 * sets the title, turns off pull-to-refresh and load-more, and then initSettingItems builds the
 * rows and installs the click listener. The cache row's subtitle comes from getCacheSize, and the
 * update row's subtitle comes from mo.c. A tap is routed by the row's view ID to a call on vo, to
 * a confirmation dialog, or to a version request. The settingItems field is shared by the listener
 * and the dialog, which rewrites the cache row in place.
 */
package com.sy277.app.appstore.deal;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.mo;
import com.bytedance.bdtracker.mt;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.setting.SettingItemVo;
import com.sy277.app.core.data.model.version.VersionVo;
import com.sy277.app.core.dialog.UpdateDialog;
import com.sy277.app.core.view.setting.SettingViewModel;
import com.sy277.app.core.view.setting.holder.SettingItemHolder;
import com.sy277.app.glide.GlideModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class DealSettingManagerFragment extends BaseListFragment<SettingViewModel> {

    /**
     * Built once in initSettingItems and passed to setData. The listener and the dialog both index
     * into it, so the row order must stay about, cache, update.
     */
    List<SettingItemVo> settingItems;

    private void showClearCacheDialog() {
        new AlertDialog.Builder(_mActivity)
                .setTitle(getAppString(2131821792))
                .setMessage(getAppString(2131821595))
                .setPositiveButton(getAppString(2131821591), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The subtitle refresh below runs only when mt.a on the Glide disk cache
                        // directory returns true. Otherwise the dialog just closes and the list is
                        // left unchanged.
                        if (mt.a(GlideModuleConfig.getDiskCacheDir(_mActivity))) {
                            vo.m(_mActivity, getAppString(2131821329));
                            // the cache item is the second entry of the list
                            settingItems.get(1).setSubTxt(getCacheSize());
                            // setSubTxt changes the existing item without telling the adapter, so
                            // the adapter has to be told to redraw.
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(getAppString(2131820847), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Does nothing when viewModel is null.
     */
    private void checkUpdate() {
        if (viewModel != null) {
            viewModel.requestVersion(new ao<VersionVo>() {
                @Override
                public void c(VersionVo data) {
                    // Only a response with an OK state and a non-null payload opens the update
                    // dialog. Any other result is dropped silently.
                    if (data != null && data.isStateOK() && data.getData() != null) {
                        new UpdateDialog(_mActivity).show(true, data.getData());
                    }
                }
            });
        }
    }

    /**
     * Passes the Glide disk cache directory through mt.b and then mt.c. Any exception is printed
     * and the fixed "0K" is returned, so the row always gets a string.
     */
    private String getCacheSize() {
        try {
            return mt.c(mt.b(GlideModuleConfig.getDiskCacheDir(_mActivity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0K";
    }

    private void initSettingItems() {
        settingItems = new ArrayList<>();
        settingItems.add(new SettingItemVo(R.id.item_aboutme, getAppString(2131821316), getAppString(2131822138)));
        String cacheStr = getCacheSize();
        settingItems.add(new SettingItemVo(R.id.item_clear_cache, getAppString(2131821328), cacheStr));
        String version = mo.c(_mActivity);
        settingItems.add(new SettingItemVo(R.id.item_check_update, getAppString(2131821008), version));
        setData(settingItems);

        // The row is looked up by position and then matched by view ID. A row whose ID matches no
        // case does nothing when tapped.
        setItemClickListener((view, position, data) -> {
            switch (settingItems.get(position).getViewID()) {
                case R.id.item_aboutme:
                    vo.m(_mActivity, getAppString(2131821313));
                    break;
                case R.id.item_clear_cache:
                    showClearCacheDialog();
                    break;
                case R.id.item_check_update:
                    checkUpdate();
                    break;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseView();
        setTitle(getAppString(2131820890));
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        // Runs after paging and refresh are turned off, because the rows are built locally and
        // never reloaded.
        initSettingItems();
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Only SettingItemVo is registered, so every object passed to setData here must be that
        // type.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(SettingItemVo.class, new SettingItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

}
