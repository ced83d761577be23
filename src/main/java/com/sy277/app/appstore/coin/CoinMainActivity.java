/*
 * Hosts the coin section's bottom-navigation screen. onCreate loads the main tab into the
 * container and registers a listener that swaps the container's fragment for each menu item. Tab
 * fragments come from getTabFragment, which creates each one on first use and then reuses it,
 * while the try-play item gets a new list fragment every time. The listener records the old and
 * new item ids in previousItemId and selectedItemId, and onResume reads them to leave the try-play
 * item. The resume, stop and destroy callbacks also notify the custom-service manager.
 */
package com.sy277.app.appstore.coin;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.game277.btgame.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.core.view.tryplay.TryGamePlayListFragment;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoinMainActivity
  extends SupportActivity
{
  @NotNull
  public CoinGameFragment gameFragment;
  @NotNull
  public CoinMainFragment mainFragment;
  @NotNull
  public CoinMeFragment meFragment;
  /**
   * Stays 0 until the first menu selection, which is what onResume tests before restoring a tab.
   */
  private int previousItemId;
  /**
   * Starts at the home item id so the first selection stores home as the previous item; e.g.
   * tapping the game item sets previous to the home id and selected to the game id.
   */
  private int selectedItemId;
  /**
   * Map from view id to view, created on first use by findCachedView.
   */
  private HashMap views;

  // Tab 2 is the game list, tab 3 the user page, any other value the main page.
  private final SupportFragment getTabFragment(int paramInt)
  {
    BaseFragment fragment;
    if (paramInt != 2)
    {
      if (paramInt != 3)
      {
        // Each tab fragment is built once and kept in its field, so returning to a tab reuses the
        // same instance; e.g. getTabFragment(1) and getTabFragment(0) both yield mainFragment.
        if (this.mainFragment == null) {
          this.mainFragment = new CoinMainFragment();
        }
        fragment = this.mainFragment;
      }
      else
      {
        if (this.meFragment == null) {
          this.meFragment = new CoinMeFragment();
        }
        fragment = this.meFragment;
      }
    }
    else
    {
      if (this.gameFragment == null) {
        this.gameFragment = new CoinGameFragment();
      }
      fragment = this.gameFragment;
    }
    return fragment;
  }

  public final int getSelectedItemId()
  {
    return this.selectedItemId;
  }

  @Override
  protected void onCreate(@Nullable Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    KefuLauncher.instance.initKefu(this);
    // The layout must be set before loadRootFragment, because the main tab is placed into
    // R.id.container from this layout.
    setContentView(R.layout.activity_coin_main);
    loadRootFragment(R.id.container, getTabFragment(1));
    this.selectedItemId = R.id.fragment_home;
    ((BottomNavigationView)findCachedView(R.id.bnvCoin)).setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener()
    {
      @Override
      public final boolean onNavigationItemSelected(@NotNull MenuItem it)
      {
        switch (it.getItemId())
        {
          case R.id.fragment_try_game_play:
            // Unlike the other items, try-play builds a new fragment on every selection instead of
            // reusing a cached one.
            CoinMainActivity.this.replaceFragment(new TryGamePlayListFragment(), false);
            break;
          case R.id.fragment_home:
            CoinMainActivity.this.replaceFragment(CoinMainActivity.this.getTabFragment(1), false);
            break;
          case R.id.fragment_game:
            CoinMainActivity.this.replaceFragment(CoinMainActivity.this.getTabFragment(2), false);
            break;
          case 2131296531:
            CoinMainActivity.this.replaceFragment(CoinMainActivity.this.getTabFragment(3), false);
            break;
          default:
            CoinMainActivity.this.replaceFragment(CoinMainActivity.this.getTabFragment(1), false);
            break;
        }
        // Previous must be saved before selected is overwritten, or both would hold the new id.
        CoinMainActivity.this.setPreviousItemId(CoinMainActivity.this.getSelectedItemId());
        CoinMainActivity.this.setSelectedItemId(it.getItemId());
        return true;
      }
    });
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    com.qk.plugin.customservice.CustomServiceManager.getInstance().onActivityDestroy(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    int i;
    // On return to this activity, if the try-play item is still selected, the bar goes back to the
    // item chosen before it; setting the selected id runs the listener again, which replaces the
    // fragment and updates both ids.
    if (this.previousItemId != 0)
    {
      BottomNavigationView localBottomNavigationView = (BottomNavigationView)findCachedView(R.id.bnvCoin);
      if (localBottomNavigationView.getSelectedItemId() == R.id.fragment_try_game_play)
      {
        localBottomNavigationView = (BottomNavigationView)findCachedView(R.id.bnvCoin);
        i = this.previousItemId;
        localBottomNavigationView.setSelectedItemId(i);
      }
    }
    com.qk.plugin.customservice.CustomServiceManager.getInstance().onActivityResume(this);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    com.qk.plugin.customservice.CustomServiceManager.getInstance().onActivityStop(this);
  }

  public final void setPreviousItemId(int paramInt)
  {
    this.previousItemId = paramInt;
  }

  public final void setSelectedItemId(int paramInt)
  {
    this.selectedItemId = paramInt;
  }

  public View findCachedView(int paramInt)
  {
    // findViewById runs only for ids not yet found; a null result is stored, but get then returns
    // null, so that id is searched again on the next call.
    if (this.views == null) {
      this.views = new HashMap();
    }
    View localView = (View)this.views.get(paramInt);
    if (localView == null)
    {
      localView = findViewById(paramInt);
      this.views.put(paramInt, localView);
    }
    return localView;
  }
}
