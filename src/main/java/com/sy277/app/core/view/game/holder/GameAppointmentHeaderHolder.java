/*
 * Binds the header row of the appointment list. Its go button opens MyGameAppointmentListFragment
 * when vr.b().g() returns true and the login activity otherwise. ViewHolder finds the button once
 * per inflated view, and bindItem sets its click handler on each bind.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.vr;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.MyGameAppointmentListFragment;
import com.sy277.app.core.view.login.LoginActivity;

public class GameAppointmentHeaderHolder extends InflatingItemDelegate<GameAppointmentListVo.HeaderBean, GameAppointmentHeaderHolder.ViewHolder> {

    public GameAppointmentHeaderHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.sy_layout_holder_game_appoint_header;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameAppointmentListVo.HeaderBean data) {
        // The branch is chosen when the button is clicked, not when the row is bound, so it uses
        // the value vr.b().g() returns at that moment. The header data itself is not read.
        holder.button.setOnClickListener(v -> {
            boolean isLogin = vr.b().g();
            if (isLogin)
                FragmentHolderActivity.startFragment(context, new MyGameAppointmentListFragment());
            else
                context.startActivity(new Intent(context, LoginActivity.class));
        });
    }

    public static class ViewHolder extends AbsHolder {
        View button;

        public ViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.tv_appointment_go);
        }
    }
}
