package com.sy277.app.core.view.me;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.LocaleHelper;
import com.bytedance.bdtracker.MessageDao;
import com.bytedance.bdtracker.vr;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.activity.ActivityAnnouncementFragment;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.view.community.task.NewTaskCenterFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.core.view.coupon.CouponFragment;
import com.sy277.app.core.view.currency.CurrencyMainFragment;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.view.message.MessageMainFragment;
import com.sy277.app.core.view.pay.RechargeFragment;
import com.sy277.app.core.view.setting.SettingManagerFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.core.vm.user.UserViewModel;
import com.sy277.app.push.PushMessageEvent;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MeFragment extends BaseFragment<UserViewModel> {
    private HashMap viewCache;

    private void showFragment(final SupportFragment fragment, final boolean z) {
        if (z) {
            if (checkLogin()) {
                final FragmentActivity activity = this.activity;
                if (activity != null) {
                    FragmentHolderActivity.startFragmentInActivity(activity, fragment);
                }
            }
        } else {
            final FragmentActivity activity = this.activity;
            if (activity != null) {
                FragmentHolderActivity.startFragmentInActivity(activity, fragment);
            }
        }
    }

    private void refreshMessageDot() {
        if (vr.b().g()) {
            // 在子线程中读取消息数量
            new Thread(new Runnable() {
                @Override
                public void run() {
                    this.refreshDot();
                }

                public final void refreshDot() {
                    if (MessageDao.getInstance().getUnreadCount() > 0) {
                        setMessageDotVisible(true);
                    } else {
                        setMessageDotVisible(false);
                    }
                }
            }).start();
        }
    }

    private void refreshUserInfo() {
        final View rootView = this.getContentView();
        if (rootView != null) {
            UserInfoVo.DataBean userInfo = vr.b().e();
            if (userInfo != null) {
                Glide.with(this).asBitmap().load(userInfo.getUser_icon()).error(R.drawable.img_default).placeholder(R.drawable.img_default).into((CircleImageView)rootView.findViewById(R.id.ivIcon));
                final TextView textView = (TextView)rootView.findViewById(R.id.tvUsername);
                if (textView != null) {
                    final StringBuilder append = new StringBuilder().append(this.getAppString(R.string.text_user_name));
                    String username;
                    if ((username = userInfo.getUsername()) == null) {
                        username = "";
                    }
                    textView.setText(append.append(username).toString());
                }
                final TextView textView2 = (TextView)rootView.findViewById(R.id.tvNickname);
                if (textView2 != null) {
                    String user_nickname;
                    if ((user_nickname = userInfo.getUser_nickname()) == null) {
                        user_nickname = "";
                    }
                    textView2.setText(user_nickname);
                }
                final TextView textView3 = (TextView)rootView.findViewById(R.id.tvMobile);
                if (textView3 != null) {
                    String s;
                    if (!TextUtils.isEmpty(userInfo.getMobile())) {
                        s = this.getAppString(R.string.hint_login_mobile) + userInfo.getMobile();
                    } else {
                        s = this.getAppString(R.string.text_binding_mobile);
                    }
                    textView3.setText(s);
                }
                final TextView textView4 = (TextView)rootView.findViewById(R.id.tvDaibi);
                if (textView4 != null) {
                    String pingtaibi;
                    if ((pingtaibi = userInfo.getPingtaibi()) == null) {
                        pingtaibi = "0";
                    }
                    textView4.setText(pingtaibi);
                }
                final TextView textView5 = (TextView)rootView.findViewById(R.id.tvJifen);
                if (textView5 != null) {
                    textView5.setText(String.valueOf(userInfo.getIntegral()));
                }
                final TextView textView6 = (TextView)rootView.findViewById(R.id.tvTips);
                if (textView6 != null) {
                    textView6.setText(this.getAppString(R.string.text_logined_tips));
                }
                final ImageView imageView = (ImageView)rootView.findViewById(R.id.ivRight);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                final CircleImageView iconView = (CircleImageView)rootView.findViewById(R.id.ivIcon);
                if (iconView != null) {
                    iconView.setImageResource(R.drawable.ic_anonymous);
                }
                final TextView textView7 = (TextView)rootView.findViewById(R.id.tvNickname);
                if (textView7 != null) {
                    textView7.setText(this.getAppString(R.string.text_game_login));
                }
                final TextView textView8 = (TextView)rootView.findViewById(R.id.tvMobile);
                if (textView8 != null) {
                    textView8.setText("");
                }
                final TextView textView9 = (TextView)rootView.findViewById(R.id.tvUsername);
                if (textView9 != null) {
                    textView9.setText(this.getAppString(R.string.tips_no_login));
                }
                final TextView textView10 = (TextView)rootView.findViewById(R.id.tvDaibi);
                if (textView10 != null) {
                    textView10.setText("0.00");
                }
                final TextView textView11 = (TextView)rootView.findViewById(R.id.tvJifen);
                if (textView11 != null) {
                    textView11.setText("0");
                }
                final TextView textView12 = (TextView)rootView.findViewById(R.id.tvTips);
                if (textView12 != null) {
                    textView12.setText(this.getAppString(R.string.text_unlogin_tips));
                }
                final ImageView imageView2 = (ImageView)rootView.findViewById(R.id.ivRight);
                if (imageView2 != null) {
                    imageView2.setVisibility(View.GONE);
                }
            }
        }
        refreshMessageDot();
    }

    private void showLanguageDialog() {
        new QMUIDialog.MessageDialogBuilder(_mActivity)
                .setTitle(R.string.text_language_chinese)
                .setMessage(R.string.select_language)
                .addAction(R.string.lab_no, DismissListener.INSTANCE)
                .addAction(R.string.lab_yes, new QMUIDialogAction.ActionListener() {
                    @Override
                    public final void onClick(QMUIDialog dialog, int n) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // 获取上次保存的语言版本，切换为另一种
                        if (!TextUtils.equals(MMKV.defaultMMKV().decodeString("LANGUAGE", "hans"), "hans")) {
                            LocaleHelper.setLanguage(App.instance, "hans");
                        } else {
                            LocaleHelper.setLanguage(App.instance, "hant");
                        }
                        _mActivity.recreate();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    private void setMessageDotVisible(final boolean visible) {
        final Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (visible) {
                        final View rootView = MeFragment.this.getContentView();
                        if (rootView != null) {
                            final View viewById;
                            if ((viewById = rootView.findViewById(R.id.vMessageDot)) != null) {
                                viewById.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        final View rootView2 = MeFragment.this.getContentView();
                        if (rootView2 != null) {
                            final View viewById2;
                            if ((viewById2 = rootView2.findViewById(R.id.vMessageDot)) != null) {
                                viewById2.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        this.refreshUserInfo();
    }

    @Override
    public int getContainerId() {
        return com.game277.btgame.R.id.ll_content_layout;
    }

    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_fragment2;
    }

    @Override
    public void initView(@Nullable final Bundle bundle) {
        super.initView(bundle);
        this.showContent();
        final UserViewModel userViewModel = getViewModel();
        if (userViewModel != null) {
            userViewModel.refreshUserData();
        }
        final View rootView = this.getContentView();
        if (rootView != null) {
            final TableRow tableRow = (TableRow)rootView.findViewById(R.id.trDaiBi);
            if (tableRow != null) {
                tableRow.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        showFragment(RechargeFragment.Companion.newInstance(true), true);
                    }
                });
            }
            final TableRow tableRow2 = (TableRow)rootView.findViewById(R.id.trJiFen);
            if (tableRow2 != null) {
                tableRow2.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        showFragment(new CommunityIntegralMallFragment(), false);
                    }
                });
            }
            final TableRow tableRow3 = (TableRow)rootView.findViewById(R.id.trMessage);
            if (tableRow3 != null) {
                tableRow3.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        showFragment(new MessageMainFragment(), true);
                    }
                });
            }
            final TableRow tableRow4 = (TableRow)rootView.findViewById(R.id.trKefu);
            if (tableRow4 != null) {
                tableRow4.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        showFragment(new NewKeFuCenterFragment(), false);
                    }
                });
            }
            final TableRow tableRow5 = (TableRow)rootView.findViewById(R.id.trMyGame);
            if (tableRow5 != null) {
                tableRow5.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        showFragment(new GameWelfareFragment(), true);
                    }
                });
            }
            final TableRow tableRow6 = (TableRow)rootView.findViewById(R.id.trTask);
            if (tableRow6 != null) {
                tableRow6.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        showFragment(new NewTaskCenterFragment(), true);
                    }
                });
            }
            final TableRow tableRow7 = (TableRow)rootView.findViewById(R.id.trCoupon);
            if (tableRow7 != null) {
                tableRow7.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        showFragment(new CouponFragment(), true);
                    }
                });
            }
            final TableRow tableRow8 = (TableRow)rootView.findViewById(R.id.trTips);
            if (tableRow8 != null) {
                tableRow8.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        showFragment(new ActivityAnnouncementFragment(), false);
                    }
                });
            }
            final TableRow tableRow9 = (TableRow)rootView.findViewById(R.id.trRecords);
            if (tableRow9 != null) {
                tableRow9.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        showFragment(new CurrencyMainFragment(), true);
                    }
                });
            }
            final TableRow tableRow10 = (TableRow)rootView.findViewById(R.id.trSettings);
            if (tableRow10 != null) {
                tableRow10.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        MeFragment.this.showFragment(new SettingManagerFragment(), false);
                    }
                });
            }

            final TableRow tableRow11 = (TableRow)rootView.findViewById(R.id.trLanguage);
            if (tableRow11 != null) {
                tableRow11.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        MeFragment.this.showLanguageDialog();
                    }
                });
            }

            final View viewById = rootView.findViewById(R.id.vUserAction);
            if (viewById != null) {
                viewById.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        if (MeFragment.this.checkLogin()) {
                            final int uid = vr.b().e().getUid();
                            final MeFragment fragment = MeFragment.this;
                            final CommunityUserFragment instance = CommunityUserFragment.newInstance(uid);
                            fragment.showFragment(instance, true);
                        }
                    }
                });
            }
        }
    }

    @Subscribe
    public final void onMessageEvent(@NotNull final PushMessageEvent event) {
        this.refreshMessageDot();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        this.refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    @Nullable
    public Void getStateEventKey() {
        return null;
    }
}
