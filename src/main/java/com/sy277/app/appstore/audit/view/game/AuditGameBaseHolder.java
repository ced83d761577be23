/*
 * Base for list item holders that turn taps into navigation from the fragment hosting the list,
 * read from the fragment field as a BaseFragment. jump and jumpWithParam pass a jump bean to a
 * JumpHelper built on the host activity. openGameDetail builds an AuditGameDetailInfoFragment and
 * chooses between a new FragmentHolderActivity and the current fragment stack. startFragment
 * pushes any BaseFragment on that stack.
 */
package com.sy277.app.appstore.audit.view.game;

import android.content.Context;

import com.sy277.app.base.BaseActivity;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.JumpHelper;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.MainActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base for item holders here; it reaches screens through the fragment held in fragment and does
 * nothing while that is null.
 */
public abstract class AuditGameBaseHolder<T, VH extends AbsHolder> extends InflatingItemDelegate<T, VH> {
    public AuditGameBaseHolder(Context context) {
        super(context);
    }

    protected void jump(final AppBaseJumpInfoBean vo) {
        SupportFragment fragment = this.fragment;
        if (fragment != null) {
            // The host activity must be a BaseActivity, or this cast throws ClassCastException.
            BaseActivity baseActivity = (BaseActivity) fragment.getActivity();
            new JumpHelper(baseActivity).handleJump(vo);
        }
    }

    protected void jumpWithParam(final String url, final AppBaseJumpInfoBean.ParamBean paramBean) {
        // Wraps url and params in an AppJumpInfoBean so they take the same JumpHelper path as
        // jump; the bean is built even when no fragment is set.
        AppJumpInfoBean bean = new AppJumpInfoBean(url, paramBean);
        SupportFragment fragment = this.fragment;
        if (fragment != null) {
            BaseActivity baseActivity = (BaseActivity) fragment.getActivity();
            new JumpHelper(baseActivity).handleJump(bean);
        }
    }

    protected boolean isFragmentVisible() {
        BaseFragment fragment = this.fragment;
        if (fragment != null) {
            return fragment.isSupportVisible();
        }
        return false;
    }

    protected void openGameDetail(int gameId,int type) {
        if (this.fragment != null) {
            SupportFragment f = this.fragment;
            AuditGameDetailInfoFragment fragment = AuditGameDetailInfoFragment.newInstance(gameId,type);
            // From MainActivity the detail opens in its own FragmentHolderActivity; inside a
            // FragmentHolderActivity it is pushed on the current stack.
            if(f.getActivity() instanceof MainActivity){
                FragmentHolderActivity.startFragmentInActivity(f.getActivity(), fragment);
            }else if(f.getActivity() instanceof FragmentHolderActivity){
                f.start(fragment);
            }else {
                // In any other activity, a child fragment opens a new FragmentHolderActivity,
                // while a top-level fragment starts the detail on its own stack.
                if(f.getParentFragment() != null){
                    FragmentHolderActivity.startFragmentInActivity(f.getActivity(), fragment);
                }else {
                    f.start(fragment);
                }
            }
        }
    }

    /**
     * fragment的 start
     */
    protected void startFragment(BaseFragment toFragment) {
        SupportFragment f = this.fragment;
        if (f != null) {
            f.start(toFragment);
        }

    }
}
