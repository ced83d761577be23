/*
 * Shows the customer-service center: a RecyclerView menu filled from the bundled kefu_main.json
 * asset, a feedback button, a back button and an entry to KefuHelperFragment. initView calls
 * initViews, which reads and parses the asset on the calling thread and binds the result through
 * the factory adapter. The helper and feedback screens both open inside FragmentHolderActivity,
 * and feedback first requires checkLogin() to pass.
 */
package com.sy277.app.core.view.kefu;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.adapter.HolderAdapterFactory;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 客服中心Fragment
 */
public class KefuMainFragment extends BaseFragment implements View.OnClickListener {
    private ImageView feedbackButton;
    private ImageView backButton;
    private RecyclerView menuList;
    private BaseRecyclerAdapter menuAdapter;

    @Override
    public int getLayoutId() {
        return 2131492995;
    }

    private void initViews() {
        feedbackButton = (ImageView) findView(R.id.feedback);
        backButton = (ImageView) findView(R.id.back);
        menuList = (RecyclerView) findView(R.id.menuList);
        loadMenu();
        feedbackButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        findView(R.id.btn_kefu_helper).setOnClickListener(view -> openFragment(new KefuHelperFragment()));
    }

    /**
     * Reads the whole asset into a buffer sized from available() and decodes it as UTF-8; on
     * IOException the trace is printed and the initial result is returned.
     */
    private String loadConfigJson() {
        String result = "";
        try {
            //获取assets资源管理器
            AssetManager assetManager = _mActivity.getAssets();
            //通过管理器打开文件并读取
            InputStream in = assetManager.open("kefu_main.json");

            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            result = new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The adapter is attached before parsing, so the list exists even when parsing fails. Any
     * exception from reading or parsing is printed, and the adapter is left as it was.
     */
    private void loadMenu() {
        LinearLayoutManager llm = new LinearLayoutManager(_mActivity);
        menuList.setLayoutManager(llm);


        menuAdapter = HolderAdapterFactory.getInstance().buildKefuAdapter(_mActivity);
        menuList.setAdapter(menuAdapter);

        try {
            String jsonString = loadConfigJson();
            // TypeToken keeps the generic List<KefuInfoVo.DataBean> type, so Gson builds DataBean
            // objects rather than maps.
            Type type = new TypeToken<List<KefuInfoVo.DataBean>>() {
            }.getType();
            Gson gson = new Gson();
            List<KefuInfoVo.DataBean> dataBeans = gson.fromJson(jsonString, type);

            menuAdapter.replaceItems(dataBeans);
            menuAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openFragment(BaseFragment fragment) {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, fragment);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackModel(0);
        showSuccess();
        initViews();
        // The back button is hidden when MainActivity hosts this fragment and shown in any other
        // host.
        if (_mActivity instanceof MainActivity) {
            showBackButton(false);
        } else {
            showBackButton(true);
        }
        setTitleLineVisibility(View.GONE);
        setTitleBackIcon(2131623947);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.feedback:
                if(checkLogin()) {
                    openFragment(new FeedBackFragment());
                }
                break;
        }
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
