/*
 * Base for pages without a layout file. It assembles a vertical root with an empty title bar
 * container on top and the subclass's content view filling the rest.
 */
package com.sy277.app.core.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

/**
 * 没有布局文件的页面：顶部标题栏（ll_top）加上子类用代码创建的内容。
 */
public abstract class SimpleFragment extends BaseFragment {

    /** 页面内容 */
    protected abstract View createContentView();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getTitleBarId() {
        // Points the base class at the code-built container, whose id matches the one set in
        // createContent.
        return R.id.ll_top;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout top = new FrameLayout(inflater.getContext());
        top.setId(R.id.ll_top);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title bar spans the width at its
        // natural height.
        root.addView(top, new LinearLayout.LayoutParams(-1, -2));
        View content = createContentView();
        if (content != null) {
            // Height 0 with weight 1 makes the content take all the space below the title bar. A
            // null content view leaves only the bar.
            root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        return root;
    }
}
