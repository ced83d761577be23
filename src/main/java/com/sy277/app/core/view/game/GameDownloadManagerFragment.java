/*
 * Lists the download tasks held by DownloadController in a single non-paged, non-refreshing list,
 * with one placeholder row when there are none. The list is rebuilt on view setup and after each
 * deletion, and every rebuild copies the current selectMode onto each DownloadInfo. The text view
 * built by createEmptyView flips selectMode and pushes it to every loaded task. Refreshes are
 * triggered by resume, by becoming visible again, and by event code 20030.
 */
package com.sy277.app.core.view.game;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zo;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.game.holder.GameDownloadItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.download.DownloadController;
import com.sy277.app.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GameDownloadManagerFragment extends BaseListFragment {
    /**
     * Kept across rebuilds, so a list reloaded after a deletion stays in the mode the user chose.
     */
    private boolean selectMode = false;
    /**
     * Holds the same DownloadInfo objects the adapter was given, so changing their manager flag
     * here changes what the adapter shows.
     */
    private List<DownloadInfo> downloadTasks = new ArrayList<>();

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(DownloadInfo.class, new GameDownloadItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // The adapter keeps a reference to this fragment under a resource-id key.
        adapter.putExtra( 2131297509, this);
        return adapter;
    }

    @Override
    public void onEvent(lp event) {
        super.onEvent(event);
        int eventCode = event.b();
        // Any other event code needs no handling here beyond what the superclass does.
        if (eventCode == 20030) {
            notifyAdapterChanged();
        }
    }
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this._mActivity);
    }

    private void loadDownloadTasks() {
        // Release is called before each reload, and again in onStop.
        DownloadController.instance.release();
        downloadTasks.clear();
        // Clears the adapter's rows as well, so a reload cannot append to the old rows.
        clearData();
        List<DownloadInfo> list = DownloadController.instance.getDownloadList();
        if (list != null && list.size() > 0) {
            for (DownloadInfo info : list) {
                // Each task gets the current mode before it is shown, so a fresh list matches the
                // header text.
                info.setManager(selectMode);
            }
            downloadTasks.addAll(list);
            setData(downloadTasks);
        } else {
            // With a null or empty list, one EmptyDataVo row is shown instead.
            addItemAndNotify(new EmptyDataVo(2131624336));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DownloadController.instance.release();
    }

    @Override
    protected View createEmptyView() {
        final TextView emptyView = new TextView(_mActivity);
        emptyView.setText(getResString(2131820923));

        // density converts dp to pixels; with a density of 3, the 8 dp padding becomes 24 px.
        int padding = (int) ((density * 8));
        emptyView.setPadding(padding, 0, padding, 0);
        emptyView.setTextSize(14);
        emptyView.setTextColor(ContextCompat.getColor(_mActivity, 2131099740));
        // -2 is WRAP_CONTENT, so the width follows the text and the height is fixed at 24 dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, (int) ((density * 24)));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, 0, (int) (density * 6), 0);
        emptyView.setLayoutParams(layoutParams);
        // Toggles edit mode for all download items
        emptyView.setOnClickListener(v -> {
            // The label is swapped on every click, even when there are no tasks to update.
            selectMode = !selectMode;
            emptyView.setText(getResString(selectMode ? 2131821456 : 2131820923));
            if (downloadTasks != null && !downloadTasks.isEmpty()) {
                for (DownloadInfo info : downloadTasks) {
                    info.setManager(selectMode);
                }
                notifyAdapterChanged();
            }
        });
        return emptyView;
    }

    public void deleteTask(DownloadInfo downloadInfo) {
        DownloadController.instance.removeTask(downloadInfo.taskId);
        // The removal call gets only the task id, while the path is passed to zo.c, whose result
        // decides whether a message is shown.
        if (zo.c(downloadInfo.path)) {
            vo.e(_mActivity, getResString(2131820610));
        }
        // Rebuilding applies the current selectMode to the new list.
        loadDownloadTasks();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initActionBar();

        setTitleBar(getResString(2131821904));

        setLoadMoreEnabled(false);
        setPullRefreshEnabled(false);
        loadDownloadTasks();

        // This event is posted each time the view is set up.
        EventBus.getDefault().post(new lp<Integer>(20021));
    }

    @Override
    public Object getStateEventKey() {
        // Returning null means this fragment supplies no state event key.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyAdapterChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible again.
        if (!hidden) {
            notifyAdapterChanged();
        }
    }
}
