/*
 * Turns a server jump into navigation. The JSON overload parses with Gson and feeds the bean
 * overload. That overload switches on page_type and starts either a fragment inside
 * FragmentHolderActivity or BrowserActivity. inivite and payorder first pass checkLogin, which
 * opens LoginActivity instead when vr.b().g() is false.
 */
package com.sy277.app.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.bdtracker.vr;
import com.google.gson.Gson;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.coupon.CouponFragment;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.invite.InviteFriendFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.main.GameCollectionListFragment;
import com.sy277.app.core.view.pay.RechargeFragment;
import com.sy277.app.core.view.strategy.DiscountStrategyFragment;

/**
 * Opens the page that a server jump (page_type + param) names: banners, album and notice items, messages and the
 * web pages' JumpAppAction. page_type: gameinfo (game detail), page (web page at target_url), heji (game
 * collection; its id travels in gameid), gonglv (discount strategy), inivite (invite friends), payorder (recharge),
 * couponlist (coupon centre), no_jump (nothing).
 */
public class JumpHelper {

    private final Activity activity;

    public JumpHelper(Activity activity) {
        this.activity = activity;
    }

    /** A jump given as JSON (web pages). */
    public void jump(String json) {
        // Null or empty JSON is ignored. Malformed JSON, or any exception thrown by the navigation
        // itself, is caught and only printed, so it never reaches the caller.
        if (TextUtils.isEmpty(json)) return;
        try {
            jump(new Gson().fromJson(json, AppBaseJumpInfoBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleJump(AppBaseJumpInfoBean bean) {
        jump(bean);
    }

    public void jump(AppBaseJumpInfoBean bean) {
        // Without an activity, a bean or a page_type, nothing happens. Any page_type not matched
        // below falls to default and also does nothing.
        if (activity == null || bean == null || TextUtils.isEmpty(bean.getPage_type())) return;
        // A missing param is replaced by an empty ParamBean, so the cases below can call its
        // getters without null checks. They then pass whatever those getters return for an empty
        // bean.
        AppBaseJumpInfoBean.ParamBean param = bean.getParam() != null ? bean.getParam() : new AppBaseJumpInfoBean.ParamBean();
        switch (bean.getPage_type()) {
            case "gameinfo":
                FragmentHolderActivity.startFragmentInActivity(activity,
                        GameDetailInfoFragment.newInstance(param.getGameid(), param.getGame_type()));
                break;
            case "page":
                // A page jump without target_url is dropped rather than opening the browser.
                if (!TextUtils.isEmpty(param.getTarget_url())) {
                    BrowserActivity.startUrl(activity, param.getTarget_url());
                }
                break;
            case "heji":
                FragmentHolderActivity.startFragmentInActivity(activity, GameCollectionListFragment.newInstance(param.getGameid()));
                break;
            case "gonglv":
                FragmentHolderActivity.startFragmentInActivity(activity, DiscountStrategyFragment.newInstance());
                break;
            case "couponlist":
                FragmentHolderActivity.startFragmentInActivity(activity, new CouponFragment());
                break;
            case "inivite":
                // When checkLogin returns false, LoginActivity has already been started and this
                // page is not opened. Nothing is remembered, so the jump does not resume after
                // login.
                if (checkLogin()) FragmentHolderActivity.startFragmentInActivity(activity, new InviteFriendFragment());
                break;
            case "payorder":
                if (checkLogin()) FragmentHolderActivity.startFragmentInActivity(activity, RechargeFragment.Companion.newInstance());
                break;
            default:
                break;
        }
    }

    /**
     * Returns true with no side effect when vr.b().g() is true. Otherwise it starts LoginActivity
     * from the stored activity and returns false.
     */
    private boolean checkLogin() {
        if (vr.b().g()) return true;
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }
}
