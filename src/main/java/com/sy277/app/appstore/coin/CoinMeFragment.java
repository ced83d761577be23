/*
 * Shows the coin section's user page, wiring its rows to open other screens and filling the
 * profile header each time it resumes. Views are fetched through findCachedView, which keeps an
 * id-to-view map for the current view hierarchy and returns null when the fragment has no view;
 * onDestroyView empties that map so a recreated hierarchy is looked up afresh. onLazyInitView
 * attaches click listeners, most of them behind checkLogin, and hands each target fragment to
 * FragmentHolderActivity. refreshUserInfo fills the header from vr.b().e() or shows placeholder
 * values, based on vr.b().g() and on whether that data is null.
 */
package com.sy277.app.appstore.coin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.kefu.FeedBackFragment;
import com.sy277.app.core.view.login.LoginFragment;
import com.sy277.app.core.view.setting.SettingManagerFragment;
import com.sy277.app.core.view.user.UserInfoFragment;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class CoinMeFragment
  extends BaseFragment<CoinViewModel>
{
  /**
   * Map from view id to view found in this fragment's current root view; created on the first
   * lookup.
   */
  private HashMap viewCache;

  private final void refreshUserInfo()
  {
    // Three outcomes: a true condition with non-null data fills the header from it; a true
    // condition with null data, or a false one, shows the same placeholder texts, default icon and
    // zero counts, and hides ivRight.
    if (vr.b().g())
    {
      UserInfoVo.DataBean localDataBean = vr.b().e();
      if (localDataBean != null)
      {
        ((RequestBuilder)((RequestBuilder)Glide.with(this).asBitmap().load(localDataBean.getUser_icon()).error(2131624305)).placeholder(2131624305)).into((CircleImageView)findCachedView(R.id.ivIcon));
        TextView usernameView = (TextView)findCachedView(R.id.tvUsername);
        if (usernameView != null)
        {
          String username = localDataBean.getUsername();
          // A null username leaves only the resource-string prefix, so the literal text "null" is
          // never shown.
          usernameView.setText(getResString(2131822077) + (username == null ? "" : username));
        }
        TextView nicknameView = (TextView)findCachedView(R.id.tvNickname);
        if (nicknameView != null)
        {
          String nickname = localDataBean.getUser_nickname();
          // The same null guard as the username: a null nickname gives just the greeting suffix.
          nicknameView.setText((nickname != null ? nickname : "") + ",您好");
        }
        TextView mobileView = (TextView)findCachedView(R.id.tvMobile);
        if (mobileView != null) {
          // An empty or null mobile shows a separate resource string instead of the prefix
          // followed by the number.
          mobileView.setText(!TextUtils.isEmpty(localDataBean.getMobile()) ? getResString(2131820597) + localDataBean.getMobile() : getResString(2131820598));
        }
        TextView integralView1 = (TextView)findCachedView(R.id.tv1);
        if (integralView1 != null) {
          // tv1 and tv2 both show the same integral value; e.g. 120 becomes "120" in each.
          integralView1.setText(String.valueOf(Integer.valueOf(localDataBean.getIntegral())));
        }
        TextView integralView2 = (TextView)findCachedView(R.id.tv2);
        if (integralView2 != null) {
          integralView2.setText(String.valueOf(Integer.valueOf(localDataBean.getIntegral())));
        }
        ImageView rightView = (ImageView)findCachedView(R.id.ivRight);
        if (rightView != null) {
          // 0 is View.VISIBLE; the placeholder branches below pass 8, View.GONE.
          rightView.setVisibility(0);
        }
      }
      else
      {
        TextView mobileView = (TextView)findCachedView(R.id.tvMobile);
        if (mobileView != null) {
          mobileView.setText("未绑定");
        }
        TextView usernameView = (TextView)findCachedView(R.id.tvUsername);
        if (usernameView != null) {
          usernameView.setText("未登录");
        }
        TextView nicknameView = (TextView)findCachedView(R.id.tvNickname);
        if (nicknameView != null) {
          nicknameView.setText("未登录");
        }
        CircleImageView iconView = (CircleImageView)findCachedView(R.id.ivIcon);
        if (iconView != null) {
          iconView.setImageResource(2131624315);
        }
        TextView integralView1 = (TextView)findCachedView(R.id.tv1);
        if (integralView1 != null) {
          integralView1.setText("0");
        }
        TextView integralView2 = (TextView)findCachedView(R.id.tv2);
        if (integralView2 != null) {
          integralView2.setText("0");
        }
        ImageView rightView = (ImageView)findCachedView(R.id.ivRight);
        if (rightView != null) {
          rightView.setVisibility(8);
        }
      }
    }
    else
    {
      TextView mobileView = (TextView)findCachedView(R.id.tvMobile);
      if (mobileView != null) {
        mobileView.setText("未绑定");
      }
      TextView usernameView = (TextView)findCachedView(R.id.tvUsername);
      if (usernameView != null) {
        usernameView.setText("未登录");
      }
      TextView nicknameView = (TextView)findCachedView(R.id.tvNickname);
      if (nicknameView != null) {
        nicknameView.setText("未登录");
      }
      CircleImageView iconView = (CircleImageView)findCachedView(R.id.ivIcon);
      if (iconView != null) {
        iconView.setImageResource(2131624315);
      }
      TextView integralView1 = (TextView)findCachedView(R.id.tv1);
      if (integralView1 != null) {
        integralView1.setText("0");
      }
      TextView integralView2 = (TextView)findCachedView(R.id.tv2);
      if (integralView2 != null) {
        integralView2.setText("0");
      }
      ImageView rightView = (ImageView)findCachedView(R.id.ivRight);
      if (rightView != null) {
        rightView.setVisibility(8);
      }
    }
  }

  /**
   * Called from onDestroyView; the map stays allocated but empty, ready for the next hierarchy.
   */
  public void clearViewCache()
  {
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  @Override
  public int getContainerId()
  {
    return R.id.ll_content_layout;
  }

  @Override
  public int getLayoutId()
  {
    return 2131492979;
  }

  @Override
  @Nullable
  public Void getStateEventKey()
  {
    return null;
  }

  public View findCachedView(int paramInt)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View localView = (View)this.viewCache.get(paramInt);
    if (localView == null)
    {
      View rootView = getView();
      // Before the view is created or after it is destroyed there is no root, so null is returned
      // and nothing is cached; callers here guard with null checks.
      if (rootView == null) {
        return null;
      }
      localView = rootView.findViewById(paramInt);
      // A missing id stores null, which get treats as absent, so that id is searched again on the
      // next call.
      this.viewCache.put(paramInt, localView);
    }
    return localView;
  }

  @Override
  public void onLazyInitView(@Nullable Bundle paramBundle)
  {
    super.onLazyInitView(paramBundle);
    showContent();
    TextView messageView = (TextView)findCachedView(R.id.tvMessage);
    if (messageView != null) {
      messageView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // The message, feedback and coin-info rows open only when checkLogin returns true; the
          // settings row below opens without that check.
          if (CoinMeFragment.this.checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(CoinMeFragment.this._mActivity, new CoinMessageFragment());
          }
        }
      });
    }
    TextView feedbackView = (TextView)findCachedView(R.id.tvFeedback);
    if (feedbackView != null) {
      feedbackView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          if (CoinMeFragment.this.checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(CoinMeFragment.this._mActivity, new FeedBackFragment());
          }
        }
      });
    }
    TextView coinInfoView = (TextView)findCachedView(R.id.tvCoinInfo);
    if (coinInfoView != null) {
      coinInfoView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          if (CoinMeFragment.this.checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(CoinMeFragment.this._mActivity, new CoinInfoListFragment());
          }
        }
      });
    }
    TextView settingView = (TextView)findCachedView(R.id.tvSetting);
    if (settingView != null) {
      settingView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          FragmentHolderActivity.startFragmentInActivity(CoinMeFragment.this._mActivity, new SettingManagerFragment());
        }
      });
    }
    View userActionView = findCachedView(R.id.vUserAction);
    if (userActionView != null) {
      userActionView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // Opens the user-info screen when vr.b().g() is true and the login screen otherwise, the
          // same condition refreshUserInfo branches on.
          if (vr.b().g()) {
            FragmentHolderActivity.startFragmentInActivity(CoinMeFragment.this._mActivity, new UserInfoFragment());
          } else {
            FragmentHolderActivity.startFragmentInActivity(CoinMeFragment.this._mActivity, new LoginFragment());
          }
        }
      });
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Cached views belong to the destroyed hierarchy; emptying the map makes later lookups search
    // the new view instead of returning stale ones.
    clearViewCache();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The header is rebuilt on each resume, not once in onLazyInitView, so changes made while
    // another screen was on top show when this page returns.
    refreshUserInfo();
  }
}
