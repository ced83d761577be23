/*
 * Lists every activity the device reports for the main launcher intent, one ResolveInfo per row,
 * rendered through ApkFileItemHolder. The query runs synchronously inside initView, so the page is
 * marked loaded first and the whole list is set at once, with refresh and paging turned off.
 */
package com.sy277.app.core.view.test;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.view.test.holder.ApkFileItemHolder;

import java.util.List;

/**
 * 测试页：列出本机可启动的应用（图标、名称、包名）。
 */
public class ApkFileListFragment extends BaseListFragment {

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        setTitleText(getAppString(R.string.ApkFileListFragment_title));
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        showSuccess();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags of 0 add no filtering, so an app with several launcher activities appears once for
        // each of them.
        List<ResolveInfo> apps = _mActivity.getPackageManager().queryIntentActivities(intent, 0);
        setData(apps);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(ResolveInfo.class, new ApkFileItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);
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
