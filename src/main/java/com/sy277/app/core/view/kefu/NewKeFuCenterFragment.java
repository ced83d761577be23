/*
 * Extends KefuMainFragment with a title text and a right-side "contact" label that opens
 * KefuCenterFragment.
 */
package com.sy277.app.core.view.kefu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.game277.btgame.R;

/**
 * 客服中心：常见问题菜单、反馈与客服指南（KefuMainFragment），标题栏右侧“联系客服”打开客服联系方式页。
 */
public class NewKeFuCenterFragment extends KefuMainFragment {

    @Override
    protected View createTitleRightView() {
        TextView contact = new TextView(_mActivity);
        contact.setGravity(Gravity.CENTER);
        // 12dp of side padding, for example 36px at density 3.0, widens the tap area.
        contact.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        contact.setText(getResString(R.string.string_contact_kefu));
        contact.setOnClickListener(v -> start(new KefuCenterFragment()));
        return contact;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title is set after the base setup so that this text is the one that stays.
        super.initView(savedInstanceState);
        setTitleText(getResString(R.string.string_kefu_center));
    }
}
