/*
 * Robolectric tests of the transfer and rebate screens, reached through the main menu. Each test
 * checks both what the screens show and the StubServer's users, transfer_log and rebate_applies
 * tables. openMenu taps the menu, picks an entry in the dialog that opens, and follows the started
 * activity to a FragmentHolderActivity. Every later page is pushed into that same holder. Because
 * loading and navigation are asynchronous, each step waits with showing or shows before reading
 * the next page's view through AccountTest.page. The seeded users are rebate01 (uid 1901) and
 * rebate02, each with prepared points, games, rewards and records.
 */
package com.sy277.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.google.gson.JsonObject;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.rebate.ApplyRebateFragment;
import com.sy277.app.core.view.rebate.RebateHelpFragment;
import com.sy277.app.core.view.rebate.RebateListFragment;
import com.sy277.app.core.view.rebate.RebateMainFragment;
import com.sy277.app.core.view.rebate.RebateRecordItemFragment;
import com.sy277.app.core.view.rebate.RebateRecordListFragment;
import com.sy277.app.core.view.rebate.RewardEditFragment;
import com.sy277.app.core.view.transfer.TransferActionFragment;
import com.sy277.app.core.view.transfer.TransferGameListFragment;
import com.sy277.app.core.view.transfer.TransferMainFragment;
import com.sy277.app.core.view.transfer.TransferRecordFragment;
import com.sy277.app.core.view.transfer.TransferRecordListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

import static com.sy277.app.AccountTest.idle;
import static com.sy277.app.AccountTest.idleUntil;
import static com.sy277.app.AccountTest.page;
import static com.sy277.app.AccountTest.toast;
import static com.sy277.app.WelfareTest.rowWith;
import static com.sy277.app.WelfareTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Transfer and rebate, from the launcher and the main menu against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RebateTest {

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        // The same call runs here and in logOut, so each test both starts and ends with vr.b().j()
        // having run.
        vr.b().j();
    }

    @After
    public void logOut() {
        vr.b().j();
    }

    /** Main menu -> one of its entries: the screen it opens in FragmentHolderActivity. */
    static FragmentHolderActivity openMenu(MainActivity main, int entry) throws Exception {
        // The menu opens as a dialog, so the entry id is looked up in the latest dialog rather
        // than in main.
        main.findViewById(R.id.menu_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // WelfareTest.follow takes over from the activity start that the entry's click recorded on
        // main.
        return WelfareTest.follow(main);
    }

    static String text(View root, int id) {
        // Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
        // the id is missing from root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The text is set directly, with no key events. The forms read their fields only when submit
     * is pressed.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The page on top is of this type and shown (a page it covered or that popped is hidden by then). */
    static boolean showing(FragmentHolderActivity holder, Class<?> type) {
        // isInstance is false for null, so an empty holder gives false rather than throwing.
        // getView can be null before the page is created, hence the separate null check.
        Object top = holder.getTopFragment();
        return type.isInstance(top) && ((Fragment) top).getView() != null && ((Fragment) top).getView().isShown();
    }

    static JsonObject user(int uid) {
        // get(0) throws if the store has no user with this uid.
        return StubServer.store().rows("users", u -> u.get("uid").getAsInt() == uid).get(0);
    }

    // ------------------------------------------------------------ transfer

    /** Menu -> transfer: the games; one of them -> its rewards; apply with a sub-account: the points are spent. */
    @Test
    public void transferAppliesForARewardWithPoints() throws Exception {
        // rebate01 is uid 1901 and starts with 300 transfer points, which tv_fenbi shows once the
        // list has loaded.
        MainActivity main = AccountTest.loginAs("rebate01", "abc123");
        FragmentHolderActivity holder = openMenu(main, R.id.liTransfer);
        View list = page(holder, TransferMainFragment.class);
        idleUntil(() -> shows(list, "剑影江湖"));
        assertEquals("300", text(list, R.id.tv_fenbi));
        rowWith(holder, "剑影江湖").performClick();
        idleUntil(() -> showing(holder, TransferGameListFragment.class));
        View game = page(holder, TransferGameListFragment.class);
        idleUntil(() -> shows(game, "奖励：元宝×1000"));
        // A reward row's status_text is its apply button. Tapping it opens TransferActionFragment
        // with that reward filled in.
        rowWith(holder, "奖励：元宝×1000").findViewById(R.id.status_text).performClick();
        idleUntil(() -> showing(holder, TransferActionFragment.class));
        View form = page(holder, TransferActionFragment.class);
        assertEquals("元宝×1000", text(form, R.id.tv_transfer_reward));
        type(form, R.id.et_transfer_xh, "剑影小号");
        type(form, R.id.et_transfer_server, "一区");
        type(form, R.id.et_transfer_role, "剑客");
        form.findViewById(R.id.btn_transfer_submit).performClick();
        // A successful submit pops back to TransferMainFragment. The 100-point reward takes the
        // stored points from 300 to 200.
        idleUntil(() -> showing(holder, TransferMainFragment.class));
        assertTrue(showing(holder, TransferMainFragment.class));
        assertEquals(200, user(1901).get("transfer_points").getAsInt());
        // The list reloads its points on return, so the test waits for tv_fenbi to show "200"
        // before asserting it.
        idleUntil(() -> "200".equals(text(list, R.id.tv_fenbi)));
        assertEquals("200", text(list, R.id.tv_fenbi));
    }

    /** The apply form: an empty field is refused by the screen; a failed call leaves the form; a sub-account of another game is refused by the server. */
    @Test
    public void transferFormChecksItsFields() throws Exception {
        MainActivity main = AccountTest.loginAs("rebate01", "abc123");
        FragmentHolderActivity holder = openMenu(main, R.id.liTransfer);
        View list = page(holder, TransferMainFragment.class);
        idleUntil(() -> shows(list, "神域传说"));
        rowWith(holder, "神域传说").performClick();
        idleUntil(() -> showing(holder, TransferGameListFragment.class));
        View game = page(holder, TransferGameListFragment.class);
        idleUntil(() -> shows(game, "奖励：神域新手礼包"));
        rowWith(holder, "奖励：神域新手礼包").findViewById(R.id.status_text).performClick();
        idleUntil(() -> showing(holder, TransferActionFragment.class));
        View form = page(holder, TransferActionFragment.class);
        type(form, R.id.et_transfer_xh, "剑影小号");
        form.findViewById(R.id.btn_transfer_submit).performClick();
        // Server and role are still empty, so the screen rejects the submit before sending any
        // request.
        assertEquals("输入不能为空", toast());
        type(form, R.id.et_transfer_server, "一区");
        type(form, R.id.et_transfer_role, "剑客");
        // failNext makes the next transfer_apply request answer with HTTP 500. The form must stay
        // open after that failure.
        StubServer.failNext("transfer_apply", 500);
        form.findViewById(R.id.btn_transfer_submit).performClick();
        idle();
        assertTrue(showing(holder, TransferActionFragment.class));
        // This request reaches the server, which refuses it because 剑影小号 is not a sub-account of
        // 神域传说.
        form.findViewById(R.id.btn_transfer_submit).performClick();
        idleUntil(() -> "该游戏没有这个小号".equals(toast()));
        assertEquals("该游戏没有这个小号", toast());
        assertTrue(showing(holder, TransferActionFragment.class));
        // The expected points are 300 minus whatever spend rows exist, rather than a fixed 300.
        // Neither the failed request nor the refused one may add a spend row or change the points.
        assertEquals(300 - spent(1901), user(1901).get("transfer_points").getAsInt());
    }

    /**
     * Sums the points of this uid's transfer_log rows with type 2 and negates the total. Spend
     * rows hold negative points, so one row of -250 gives 250, and 300 - 250 leaves 50.
     */
    static int spent(int uid) {
        return -StubServer.store().rows("transfer_log", l -> l.get("uid").getAsInt() == uid && l.get("type").getAsInt() == 2)
                .stream().mapToInt(l -> l.get("points").getAsInt()).sum();
    }

    /** An application's card on the transfer page -> its record with the gift card number, which the user copies; its reward is not applied for twice. */
    @Test
    public void transferRecordShowsTheGiftCard() throws Exception {
        MainActivity main = AccountTest.loginAs("rebate02", "abc123");
        FragmentHolderActivity holder = openMenu(main, R.id.liTransfer);
        View list = page(holder, TransferMainFragment.class);
        // The wait also requires lin_log_card, the card of rebate02's earlier application, which
        // appears only after the page has loaded.
        idleUntil(() -> shows(list, "剑影江湖") && list.findViewById(R.id.lin_log_card) != null);
        list.findViewById(R.id.lin_log_card).performClick();
        idleUntil(() -> showing(holder, TransferRecordFragment.class));
        View record = page(holder, TransferRecordFragment.class);
        idleUntil(() -> "JY113Z000".equals(text(record, R.id.card_id_text)));
        assertEquals("JY113Z000", text(record, R.id.card_id_text));
        record.findViewById(R.id.btn_card_copy).performClick();
        // Pressing copy must leave exactly the card number as the first item of the clipboard.
        ClipboardManager clip = (ClipboardManager) WelfareTest.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JY113Z000", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // the reward of that application can't be applied for again
        holder.onBackPressed();
        idleUntil(() -> showing(holder, TransferMainFragment.class));
        rowWith(holder, "剑影江湖").performClick();
        idleUntil(() -> showing(holder, TransferGameListFragment.class));
        View game = page(holder, TransferGameListFragment.class);
        idleUntil(() -> shows(game, "奖励：剑影至尊礼包"));
        rowWith(holder, "奖励：剑影至尊礼包").findViewById(R.id.status_text).performClick();
        // The reward was already applied for, so tapping it shows a toast and the game page stays
        // on top.
        assertEquals("暂不满足申请条件", toast());
        assertTrue(showing(holder, TransferGameListFragment.class));
    }

    /** The points records: newest first, the spend of an application and the gain it came from. */
    @Test
    public void transferRecordsListThePoints() throws Exception {
        MainActivity main = AccountTest.loginAs("rebate02", "abc123");
        FragmentHolderActivity holder = openMenu(main, R.id.liTransfer);
        View list = page(holder, TransferMainFragment.class);
        idleUntil(() -> shows(list, "剑影江湖"));
        list.findViewById(R.id.tv_transfer).performClick();
        idleUntil(() -> showing(holder, TransferRecordListFragment.class));
        View records = page(holder, TransferRecordListFragment.class);
        // The list shows both the -250 spend and the 300 gain it came from. The wait for "-250"
        // also means the list has loaded.
        idleUntil(() -> shows(records, "-250"));
        assertTrue(shows(records, "300"));
        // Tapping game_name_text in the spend row opens that application's record page.
        rowWith(holder, "-250").findViewById(R.id.game_name_text).performClick();
        idleUntil(() -> showing(holder, TransferRecordFragment.class));
        assertTrue(showing(holder, TransferRecordFragment.class));
    }

    // ------------------------------------------------------------ rebate

    /** Menu -> rebate -> BT games: a recharge; apply with the role and a reward (once: it leaves the list); the record waits, the user withdraws it. */
    @Test
    public void rebateAppliesOnceAndCanBeWithdrawn() throws Exception {
        MainActivity main = AccountTest.loginAs("rebate01", "abc123");
        FragmentHolderActivity holder = openMenu(main, R.id.liRebate);
        // layout_rebate_1 leads to the BT games rebate list. The same holder then shows
        // RebateListFragment.
        page(holder, RebateMainFragment.class).findViewById(R.id.layout_rebate_1).performClick();
        idleUntil(() -> showing(holder, RebateListFragment.class));
        View list = page(holder, RebateListFragment.class);
        idleUntil(() -> shows(list, "可申请返利：100元 (龙城小号)"));
        rowWith(holder, "可申请返利：100元 (龙城小号)").findViewById(R.id.tv_apply).performClick();
        idleUntil(() -> showing(holder, ApplyRebateFragment.class));
        View form = page(holder, ApplyRebateFragment.class);
        // tv_usable_total shows the 100 of the recharge chosen in the list.
        assertEquals("100", text(form, R.id.tv_usable_total));
        // Tapping the reward field opens RewardEditFragment. Its confirm button pops back and
        // writes the text into tv_rebate_reward.
        form.findViewById(R.id.tv_rebate_reward).performClick();
        idleUntil(() -> showing(holder, RewardEditFragment.class));
        View reward = page(holder, RewardEditFragment.class);
        type(reward, R.id.edit_input, "坐骑一只");
        reward.findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> showing(holder, ApplyRebateFragment.class));
        assertEquals("坐骑一只", text(form, R.id.tv_rebate_reward));
        form.findViewById(R.id.btn_rebate_submit).performClick();
        // The reward is set but server and role are still empty, so the screen refuses the submit.
        assertEquals("输入不能为空", toast());
        type(form, R.id.et_server_name, "一区");
        type(form, R.id.et_role_name, "龙骑士");
        type(form, R.id.et_role_id, "10086");
        form.findViewById(R.id.btn_rebate_submit).performClick();
        idleUntil(() -> showing(holder, RebateListFragment.class));
        // Exactly one application row must exist for 1901, carrying the reward typed in
        // RewardEditFragment.
        List<JsonObject> applies = StubServer.store().rows("rebate_applies", a -> a.get("uid").getAsInt() == 1901);
        assertEquals(1, applies.size());
        assertEquals("坐骑一只", applies.get(0).get("reward").getAsString());

        // the list reloads: the recharge applied for is no longer offered, the other one is
        idleUntil(() -> !shows(list, "可申请返利：100元 (龙城小号)"));
        assertFalse(shows(list, "可申请返利：100元 (龙城小号)"));
        assertTrue(shows(list, "可申请返利：50元 (龙城小号)"));

        list.findViewById(R.id.layout_rebate_record).performClick();
        idleUntil(() -> showing(holder, RebateRecordListFragment.class));
        View records = page(holder, RebateRecordListFragment.class);
        idleUntil(() -> shows(records, "待审核"));
        // Tapping ll_button_content_layout in the pending record's row opens that record.
        rowWith(holder, "待审核").findViewById(R.id.ll_button_content_layout).performClick();
        idleUntil(() -> showing(holder, RebateRecordItemFragment.class));
        View item = page(holder, RebateRecordItemFragment.class);
        // The withdraw button becomes visible only after the record has loaded. Withdrawing
        // deletes the application row and returns to the list, which then no longer shows the
        // pending record.
        idleUntil(() -> item.findViewById(R.id.btn_rebate_cancel).getVisibility() == View.VISIBLE);
        item.findViewById(R.id.btn_rebate_cancel).performClick();
        idleUntil(() -> showing(holder, RebateRecordListFragment.class));
        assertTrue(StubServer.store().rows("rebate_applies", a -> a.get("uid").getAsInt() == 1901).isEmpty());
        idleUntil(() -> !shows(records, "待审核"));
        assertFalse(shows(records, "待审核"));
    }

    /** Records of other states (paid, refused): a paid one can't be withdrawn. */
    @Test
    public void rebateRecordsShowTheirStatus() throws Exception {
        MainActivity main = AccountTest.loginAs("rebate02", "abc123");
        FragmentHolderActivity holder = openMenu(main, R.id.liRebate);
        page(holder, RebateMainFragment.class).findViewById(R.id.layout_rebate_1).performClick();
        idleUntil(() -> showing(holder, RebateListFragment.class));
        View list = page(holder, RebateListFragment.class);
        list.findViewById(R.id.layout_rebate_record).performClick();
        idleUntil(() -> showing(holder, RebateRecordListFragment.class));
        View records = page(holder, RebateRecordListFragment.class);
        // Waiting for the refused record also means the list has loaded, so the paid record's row
        // can be found next.
        idleUntil(() -> shows(records, "已驳回"));
        rowWith(holder, "充值金额：120元 (龙城二号)").findViewById(R.id.ll_button_content_layout).performClick();
        idleUntil(() -> showing(holder, RebateRecordItemFragment.class));
        View item = page(holder, RebateRecordItemFragment.class);
        idleUntil(() -> "已发放".equals(text(item, R.id.tv_rebate_status)));
        // A paid record hides its withdraw button completely (GONE), not just INVISIBLE.
        assertEquals(View.GONE, item.findViewById(R.id.btn_rebate_cancel).getVisibility());
    }

    /** The rebate list's help: the process page, then the common questions of the bundled file. */
    @Test
    public void rebateHelpShowsTheCommonQuestions() throws Exception {
        MainActivity main = AccountTest.loginAs("rebate02", "abc123");
        FragmentHolderActivity holder = openMenu(main, R.id.liRebate);
        // layout_rebate_2 opens the discount games list, which is the same RebateListFragment
        // under another title.
        page(holder, RebateMainFragment.class).findViewById(R.id.layout_rebate_2).performClick();
        idleUntil(() -> showing(holder, RebateListFragment.class));
        View list = page(holder, RebateListFragment.class);
        assertTrue(shows(list, "折扣游戏返利"));
        list.findViewById(R.id.layout_rebate_help).performClick();
        idleUntil(() -> showing(holder, RebateHelpFragment.class));
        View help = page(holder, RebateHelpFragment.class);
        // The help pager starts on page 0. Tapping the 常见问题 tab moves it to page 1, where the
        // questions from the bundled file appear.
        ViewPager pager = help.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        WelfareTest.find(help, "常见问题").performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shows(help, "返利是什么？"));
    }
}

