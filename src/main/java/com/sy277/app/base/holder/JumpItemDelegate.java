/*
 * Adds navigation helpers to inflating item delegates, running a jump through JumpHelper from the
 * fragment found on the item view.
 */
package com.sy277.app.base.holder;

import android.content.Context;

import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.JumpHelper;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;

public abstract class JumpItemDelegate<T, VH extends AbsHolder> extends InflatingItemDelegate<T, VH> {

    public JumpItemDelegate(Context context) {
        super(context);
    }

    protected void jumpTo(AppBaseJumpInfoBean model) {
        // fragment is null when the view had no tag_fragment entry, and then nothing happens. The
        // host activity must be a BaseActivity or the cast fails.
        if(fragment != null){
            JumpHelper helper = new JumpHelper((BaseActivity) fragment.getActivity());
            helper.jump(model);
        }
    }

    protected void jumpWithParam(String path, AppBaseJumpInfoBean.ParamBean param) {
        // The bean is built before the fragment check, so it is built even when no jump happens.
        AppJumpInfoBean jumpInfoVo = new AppJumpInfoBean(path, param);
        if(fragment != null){
            JumpHelper helper = new JumpHelper((BaseActivity) fragment.getActivity());
            helper.jump(jumpInfoVo);
        }
    }
}
