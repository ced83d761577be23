/*
 * Hosts the trading area: a fragment container switched by a bottom navigation bar, where the sell
 * tab goes through login and ID checks instead of loading a fragment. currentTabId remembers the
 * last tab other than sell, so onResume can move the bar back off the sell item. The
 * customer-service manager is told of resume, stop and destroy, and views are looked up once and
 * then cached by id.
 */
package com.sy277.app.appstore.deal;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qk.plugin.customservice.CustomServiceManager;
import com.sy277.app.R;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.user.CertificationFragment;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DealActivity extends SupportActivity {
    /**
     * Item id of the last selected tab other than sell. It stays 0 until the bar is used, and
     * onResume does nothing while it is 0.
     */
    private int currentTabId;
    /**
     * Created lazily on the first lookup. It maps each view id to the view found for it.
     */
    private HashMap viewCache;

    /**
     * Static entry that lets the navigation listener reach the private check.
     */
    public static final void checkAuthAndOpen(DealActivity dealActivity) {
        dealActivity.openSellOrCertify();
    }

    // Selling requires a logged-in user with an ID card on file
    private void openSellOrCertify() {
        Object string = vr.b();
        Intrinsics.checkExpressionValueIsNotNull(string, "UserInfoModel.getInstance()");
        // If g() is false, only the login screen is started.
        if (((vr) string).g()) {
            string = vr.b();
            Intrinsics.checkExpressionValueIsNotNull(string, "UserInfoModel.getInstance()");
            if ((string = ((vr) string).e()) != null) {
                string = ((UserInfoVo.DataBean) string).getIdcard();
                // A null result from e() or a null or empty idcard both fall through to
                // certification. A null idcard is treated as empty before the comparison.
                if (!Intrinsics.areEqual(string == null ? "" : string, "")) {
                    FragmentHolderActivity.startFragment(this, DealTransactionSellFragment.newInstance());
                    return;
                }
            }
            FragmentHolderActivity.startFragment(this, new CertificationFragment());
            vo.b(this.getResourceString(2131821190));
        } else {
            this.startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Index 0 selects home, 1 sell, 2 message and 3 me. Setting the selected id fires the
     * navigation listener, so index 1 runs the sell checks.
     */
    public final void selectTab(int tabIndex) {
        BottomNavigationView bottomNavigationView;
        switch (tabIndex) {
            default: {
                // Every index other than 0, 1 and 2 lands here, and only 3 changes the selection.
                if (tabIndex != 3) return;
                bottomNavigationView = (BottomNavigationView)this.findViewCached(R.id.bnv);
                Intrinsics.checkExpressionValueIsNotNull(bottomNavigationView, "bnv");
                bottomNavigationView.setSelectedItemId(R.id.menu_deal_me);
                return;
            }
            case 2: {
                bottomNavigationView = (BottomNavigationView)this.findViewCached(R.id.bnv);
                Intrinsics.checkExpressionValueIsNotNull(bottomNavigationView, "bnv");
                bottomNavigationView.setSelectedItemId(R.id.menu_deal_message);
                return;
            }
            case 1: {
                bottomNavigationView = (BottomNavigationView)this.findViewCached(R.id.bnv);
                Intrinsics.checkExpressionValueIsNotNull(bottomNavigationView, "bnv");
                bottomNavigationView.setSelectedItemId(R.id.menu_deal_sell);
                return;
            }
            // Case 0 leaves the switch and selects home below.
            case 0:
        }
        bottomNavigationView = (BottomNavigationView)this.findViewCached(R.id.bnv);
        Intrinsics.checkExpressionValueIsNotNull(bottomNavigationView, "bnv");
        bottomNavigationView.setSelectedItemId(R.id.menu_deal_home);
    }

    @NotNull
    public final String getResourceString(int stringResId) {
        String string = this.getResources().getString(stringResId);
        Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(id)");
        return string;
    }

    public final void setCurrentTabId(int tabId) {
        this.currentTabId = tabId;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        KefuLauncher.instance.initKefu(this);
        // The layout must be set first, because the fragment load and the bar lookup below both
        // need its views.
        this.setContentView(2131492897);
        // Home is shown without a selection event, so currentTabId stays 0 at this point.
        this.loadRootFragment(R.id.flContainer, new DealTransactionMainFragment());
        ((BottomNavigationView)this.findViewCached(R.id.bnv)).setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener(){

            @Override
            public final boolean onNavigationItemSelected(@NotNull MenuItem menuItem) {
                Intrinsics.checkParameterIsNotNull(menuItem, "it");
                switch (menuItem.getItemId()) {
                    default: {
                        DealActivity.this.loadRootFragment(R.id.flContainer, new DealTransactionMainFragment());
                        break;
                    }
                    case R.id.menu_deal_me: {
                        DealActivity.this.loadRootFragment(R.id.flContainer, new DealMeFragment());
                        break;
                    }
                    case R.id.menu_deal_message: {
                        DealActivity.this.loadRootFragment(R.id.flContainer, new DealMessageMainFragment());
                        break;
                    }
                    // Sell loads no fragment here, so the container keeps whatever it showed
                    // before.
                    case R.id.menu_deal_sell: {
                        DealActivity.checkAuthAndOpen(DealActivity.this);
                        break;
                    }
                    case R.id.menu_deal_home: {
                        DealActivity.this.loadRootFragment(R.id.flContainer, new DealTransactionMainFragment());
                    }
                }
                // Sell is never stored, so currentTabId always names a tab that loads a fragment.
                if (menuItem.getItemId() != R.id.menu_deal_sell) {
                    DealActivity.this.setCurrentTabId(menuItem.getItemId());
                }
                // Returning true lets the bar show the item as selected, sell included.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomServiceManager.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the user on message taps sell, so the bar shows sell and currentTabId still
        // holds the message id. On return, the message item is selected again, which fires the
        // listener and loads a new DealMessageMainFragment.
        if (this.currentTabId != 0) {
            BottomNavigationView bottomNavigationView = (BottomNavigationView)this.findViewCached(R.id.bnv);
            Intrinsics.checkExpressionValueIsNotNull(bottomNavigationView, "bnv");
            if (bottomNavigationView.getSelectedItemId() == R.id.menu_deal_sell) {
                bottomNavigationView = (BottomNavigationView)this.findViewCached(R.id.bnv);
                Intrinsics.checkExpressionValueIsNotNull(bottomNavigationView, "bnv");
                bottomNavigationView.setSelectedItemId(this.currentTabId);
            }
        }
        CustomServiceManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CustomServiceManager.getInstance().onActivityStop(this);
    }

    /**
     * A null result is stored too, but because a null read counts as a miss, findViewById is tried
     * again on the next call.
     */
    public View findViewCached(int id) {
        if(this.viewCache == null){
            this.viewCache = new HashMap();
        }
        View curView = (View) this.viewCache.get(id);
        if(curView==null){
            curView = this.findViewById(id);
            this.viewCache.put(id,curView);
        }
        return curView;
    }
}
