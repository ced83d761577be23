/*
 * Reuses the appointment row binding and replaces only the action button's listener. The click is
 * routed to onAppointmentClick.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.view.game.MyGameAppointmentListFragment;

/**
 * 我的预约列表的一行：与预约游戏行相同；按钮交给 MyGameAppointmentListFragment（列表页把自己放在 key_parent 下）。
 */
public class MyGameAppointmentItemHolder extends GameAppointmentItemHolder {
    public MyGameAppointmentItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameAppointmentListVo.DataBean item) {
        // The parent binds the row first, so the listener set below replaces any listener the
        // parent put on actionButton.
        super.bindItem(holder, item);
        holder.actionButton.setOnClickListener(v -> {
            // The tag under key_parent wins, and the delegate's fragment is used only when that
            // tag is absent. A host of any other type makes the click do nothing.
            Object parent = tags.get(R.id.key_parent);
            if (parent == null) parent = fragment;
            if (parent instanceof MyGameAppointmentListFragment) {
                ((MyGameAppointmentListFragment) parent).onAppointmentClick(item);
            }
        });
    }
}
