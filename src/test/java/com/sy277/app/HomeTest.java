package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.MainGamePageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.sy277.app.AccountTest.idle;
import static com.sy277.app.AccountTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, search and game lists (jobs 13-19), from the launcher through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    // ------------------------------------------------------------ helpers

    /** The fragment of this type in the activity, nested ones included, or null. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return (F) f;
            if (f.isAdded()) {
                F inner = find(f.getChildFragmentManager().getFragments(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    static <F extends Fragment> F find(Activity activity, Class<F> type) {
        return find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    /** The screen's list adapter inside XRecyclerView's wrapping adapter. */
    static BaseRecyclerAdapter<?> items(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) return (BaseRecyclerAdapter<?>) adapter;
        for (RecyclerView.Adapter<?> a : ((ConcatAdapter) adapter).getAdapters()) {
            if (a instanceof BaseRecyclerAdapter) return (BaseRecyclerAdapter<?>) a;
        }
        return null;
    }

    /** The row showing item i of the screen's adapter, scrolled into view. */
    static View row(RecyclerView list, int i) {
        int offset = 0;
        if (list.getAdapter() instanceof ConcatAdapter) {
            for (RecyclerView.Adapter<?> a : ((ConcatAdapter) list.getAdapter()).getAdapters()) {
                if (a instanceof BaseRecyclerAdapter) break;
                offset += a.getItemCount();
            }
        }
        list.scrollToPosition(offset + i);
        idle();
        return list.findViewHolderForAdapterPosition(offset + i).itemView;
    }

    /** Scrolls the list to its end and lets it come to rest, as a user's fling does. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idle();
    }

    static <T> List<T> of(BaseRecyclerAdapter<?> adapter, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object o : adapter.getItems()) if (type.isInstance(o)) out.add(type.cast(o));
        return out;
    }

    static List<String> names(BaseRecyclerAdapter<?> adapter) {
        List<String> out = new ArrayList<>();
        for (GameInfoVo g : of(adapter, GameInfoVo.class)) out.add(g.getGamename());
        return out;
    }

    /** The Activity the given one started last, launched and run until it rests. */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        Activity started = AppStart.launch(next);
        idle();
        return started;
    }

    static XRecyclerView homeList(MainActivity main) {
        MainGamePageFragment page = find(main, MainGamePageFragment.class);
        idleUntil(() -> items(page.getView().findViewById(R.id.recycler_view)).getItemCount() > 3);
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** The main menu (the centre tab), then one of its entries. */
    static void menu(MainActivity main, int entry) {
        main.findViewById(R.id.menu_layout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(entry).performClick();
        idle();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------ job 13: home tabs with paging

    @Test
    public void homeListsTheServersGamesAndPagesOnAtTheEnd() throws Exception {
        XRecyclerView list = homeList(AccountTest.startMain());
        BaseRecyclerAdapter<?> adapter = items(list);
        assertEquals(12, names(adapter).size());
        assertEquals("龙城霸业", names(adapter).get(0));
        scrollToEnd(list);
        idleUntil(() -> names(adapter).size() == 15);
        assertEquals("封神演义", names(adapter).get(14));
        scrollToEnd(list);
        idleUntil(() -> !of(adapter, NoMoreDataVo.class).isEmpty());
        assertEquals(1, of(adapter, NoMoreDataVo.class).size());
        assertEquals(15, names(adapter).size());
    }

    @Test
    public void aGameRowShowsItsNameAndOpensTheGameDetail() throws Exception {
        MainActivity main = AccountTest.startMain();
        XRecyclerView list = homeList(main);
        BaseRecyclerAdapter<?> adapter = items(list);
        int first = adapter.getItems().indexOf(of(adapter, GameInfoVo.class).get(0));
        View row = row(list, first);
        assertEquals("龙城霸业", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());
        row.findViewById(R.id.linearLayout_click_area).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("GameDetailInfoFragment")
                || next.getComponent().getClassName().contains("GameDetail"));
    }
}
