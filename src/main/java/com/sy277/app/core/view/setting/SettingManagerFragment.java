/*
 * Builds the settings screen as a fixed list of SettingItemVo rows and sends each tap, by the
 * row's view ID, to a new screen, a dialog or a network request. The row list is kept in a field
 * so the cache-clear dialog can later rewrite the cache row's subtitle and notify the adapter.
 * Update checks and the wx pay plugin lookup go through SettingViewModel with callbacks. A plugin
 * reply that passes its checks opens a confirmation dialog, and its positive button starts an OkGo
 * file download that reports progress under game id -1.
 */
package com.sy277.app.core.view.setting;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.cm;
import com.bytedance.bdtracker.mo;
import com.bytedance.bdtracker.mt;
import com.bytedance.bdtracker.os;
import com.bytedance.bdtracker.st;
import com.bytedance.bdtracker.vo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameExtraVo;
import com.sy277.app.core.data.model.setting.SettingItemVo;
import com.sy277.app.core.data.model.setting.WxPayPlugVo;
import com.sy277.app.core.data.model.version.VersionVo;
import com.sy277.app.core.dialog.UpdateDialog;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.game.GameDownloadManagerFragment;
import com.sy277.app.core.view.setting.holder.SettingItemHolder;
import com.sy277.app.core.view.test.TestFragment;
import com.sy277.app.glide.GlideModuleConfig;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingManagerFragment extends BaseListFragment<SettingViewModel> {

    /**
     * Rows in display order, built once by initItems and null until then. The click listener reads
     * it by adapter position, and the clear-cache handler edits its entries before notifying the
     * adapter.
     */
    List<SettingItemVo> items;

    /**
     * Asks for confirmation before anything touches the Glide disk cache directory. The negative
     * button only dismisses the dialog.
     */
    private void showClearCacheDialog() {
        new AlertDialog.Builder(_mActivity)
                .setTitle(getStr(2131821792))
                .setMessage(getStr(2131821595))
                .setPositiveButton(getStr(2131821591), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The row is refreshed only when mt.a returns true for the cache
                        // directory. On false the dialog just closes with no message.
                        if (mt.a(GlideModuleConfig.getDiskCacheDir(_mActivity))) {
                            vo.m(_mActivity, getStr(2131821329));
                            // refresh the subtitle of the cache item, wherever it sits in the list
                            for (SettingItemVo item : items) {
                                if (item.getViewID() == R.id.id_cache_clear) {
                                    // getCacheSize is measured again rather than reusing an old
                                    // value, so the subtitle shows what is left in the directory
                                    // now.
                                    item.setSubTxt(getCacheSize());
                                }
                            }
                            // The whole list is notified because the loop does not track which
                            // position changed.
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(getStr(2131820847), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * Downloads the file at the plugin URL into the directory given by st.d().a(), naming it after
     * the plugin name as reduced by plainFileName.
     */
    private void downloadWxPayPlug(WxPayPlugVo.DataBean dataBean) {
        // the plugin is not a real game, so it is tracked under game id -1
        GameExtraVo gameExtraVo = new GameExtraVo();
        gameExtraVo.setGameid(-1);
        gameExtraVo.setGamename(dataBean.getWx_plug_name());
        OkGo.<File>get(dataBean.getWx_plug_url())
                .execute(new FileCallback(st.d().a().getPath(), plainFileName(dataBean.getWx_plug_name())) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);

                        // The same GameExtraVo is attached to every progress update before it is
                        // passed on, so each report carries id -1 and the plugin name.
                        progress.extra1 = gameExtraVo;
                        os.c().b(_mActivity, progress);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // Errors go to os.c().a with the same -1 id that the progress updates
                        // carry.
                        os.c().a(-1);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        File file = response.body();
                        // mo.f is called only when the downloaded file is present on disk.
                        // Otherwise success does nothing more.
                        if (file.exists()) {
                            mo.f(_mActivity, file);
                        }
                    }
                });
    }

    /**
     * Keeps only the last path segment of a name, so directory parts are dropped. For example,
     * "a\\b/c.apk" has its backslash turned into a slash, giving "a/b/c.apk", and getName then
     * returns "c.apk". Null input gives null, which leaves the file name to FileCallback.
     */
    private static String plainFileName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = new File(name.replace('\\', '/')).getName();
        // "." and ".." are path references, not file names, so they are rejected along with an
        // empty result, such as the one from input "/".
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return null;
        }
        return fileName;
    }

    /**
     * Shows the update dialog only for a non-null reply whose state is OK and whose data is
     * present. Any other reply, or a missing view model, gives the user no feedback.
     */
    private void checkUpdate() {
        if (mViewModel != null) {
            mViewModel.requestVersion(new ao<VersionVo>() {

                @Override
                public void c(VersionVo data) {
                    if (data != null && data.isStateOK() && data.getData() != null) {
                        new UpdateDialog(_mActivity)
                                .showUpdate(true, data.getData());
                    }
                }
            });
        }
    }

    /**
     * Measures the Glide disk cache with mt.b and formats the returned long with mt.c. Any
     * exception is printed and the default "0K" is returned, so a row can still be built.
     */
    private String getCacheSize() {
        String cacheSize = "0K";
        try {
            long size = mt.b(GlideModuleConfig.getDiskCacheDir(_mActivity));
            cacheSize = mt.c(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * There are four outcomes. Null data is ignored; an OK state with data opens the confirmation
     * dialog; an OK state with null data does nothing; and a non-OK state passes the reply's
     * message to vo.a.
     */
    private void requestWxPayPlug() {
        if (mViewModel != null) {

            mViewModel.requestWxPayPlug(new ao<WxPayPlugVo>() {

                @Override
                public void c(WxPayPlugVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                showWxPayPlugDialog(data.getData());
                            }
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * A null dataBean shows nothing. The download starts only from the positive button, after the
     * dialog is dismissed.
     */
    private void showWxPayPlugDialog(WxPayPlugVo.DataBean dataBean) {
        if (dataBean != null) {
            new AlertDialog.Builder(_mActivity)
                    .setTitle(getStr(2131821792))
                    .setMessage(getStr(2131821018))
                    .setPositiveButton(getStr(2131822230), (dialog, which) -> {
                        dialog.dismiss();
                        downloadWxPayPlug(dataBean);
                    })
                    .setNegativeButton(getStr(2131820646), (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * The order of the adds is the display order. The wx pay plugin row is left out when the MMKV
     * flag IS_STORE_APP decodes as true; a missing key decodes as false, so the row shows by
     * default. The test row appears only when cm.a() is true.
     */
    private void initItems() {
        items = new ArrayList<>();

        items.add(new SettingItemVo(R.id.id_mine_download, getStr(2131821980), getStr(2131820668)));

        if (!MMKV.defaultMMKV().decodeBool("IS_STORE_APP")) {
            items.add(new SettingItemVo(R.id.id_wx_pay_plug, getStr(2131821868), getStr(2131822244)));
        }

        items.add(new SettingItemVo(R.id.id_contactus, getStr(2131821561), ""));
        items.add(new SettingItemVo(R.id.id_check_permission, getStr(2131821316), getStr(2131822138)));

        String cacheSize = getCacheSize();
        items.add(new SettingItemVo(R.id.id_cache_clear, getStr(2131821328), cacheSize));

        // Unlike the fixed labels, the version row's subtitle is whatever string mo.c returns.
        String path = mo.c(_mActivity);
        items.add(new SettingItemVo(R.id.id_version_update, getStr(2131821008), path));

        if (cm.a()) {
            items.add(new SettingItemVo(R.id.id_test, getStr(2131820659), ""));
        }

        setData(items);
        setItemClickListener((view, position, item) -> {
            // Dispatch uses the row's view ID rather than its position, because the optional rows
            // shift positions. A view ID with no case is ignored.
            switch (items.get(position).getViewID()) {
                case R.id.id_mine_download:
                    start(new GameDownloadManagerFragment());
                    break;
                case R.id.id_test:
                    start(new TestFragment());
                    break;
                case R.id.id_contactus:
                    BrowserActivity.startUrl(_mActivity, "https://mobile.platform.example/index.php/Gf/cooperate");
                    break;
                case R.id.id_version_update:
                    checkUpdate();
                    break;
                case R.id.id_wx_pay_plug:
                    requestWxPayPlug();
                    break;
                case R.id.id_cache_clear:
                    showClearCacheDialog();
                    break;
                case R.id.id_check_permission:
                    // The permission row only passes a string to vo.m and opens nothing.
                    vo.m(_mActivity, getStr(2131821313));
                    break;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showContent();
        initTitleBar(getStr(2131820890));
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        initItems();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(SettingItemVo.class, new SettingItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }
}
