/*
 * Exercises the account trade market in DealActivity against StubServer: browsing, sorting and
 * filtering goods, buying with the two pay options, the seller's records, relisting, repricing and
 * withdrawing, listing a new sub-account, and the trade mode's other tabs. The helpers at the top
 * find the market's RecyclerView inside DealTransactionMainFragment, read its adapter items as
 * TradeGoodInfoVo and map them to titles, so rows are located by title rather than by position.
 * Assertions pair what the screen shows with rows in the store's trade_goods, trade_orders and xh
 * tables. The goods_status values walked through here are 4 while an order is pending, 3 once
 * paid, 2 back on the market and 10 after withdrawal. setUp must start the server before any page
 * loads.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sy277.app.core.pay.BaseWxPayReceiver;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.mp;
import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.google.gson.JsonObject;
import com.sy277.app.appstore.deal.DealActivity;
import com.sy277.app.appstore.deal.DealMessageMainFragment;
import com.sy277.app.appstore.deal.DealSettingManagerFragment;
import com.sy277.app.appstore.deal.DealTransactionMainFragment;
import com.sy277.app.appstore.deal.DealTransactionSellFragment;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.transaction.TransactionGoodDetailFragment;
import com.sy277.app.core.view.transaction.TransactionInstructionsFragment;
import com.sy277.app.core.view.transaction.TransactionNoticeFragment;
import com.sy277.app.core.view.transaction.TransactionSearchFragment;
import com.sy277.app.core.view.transaction.buy.TransactionBuyFragment;
import com.sy277.app.core.view.transaction.buy.TransactionSuccessFragment;
import com.sy277.app.core.view.transaction.record.TransactionRecordListFragment;
import com.sy277.app.core.view.transaction.sell.TransactionChooseGameFragment;
import com.sy277.app.core.view.transaction.sell.TransactionChooseXhFragment;
import com.sy277.app.core.view.transaction.sell.TransactionSellFragment;
import com.sy277.app.core.view.user.CertificationFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.TradeHandlers;

import static com.sy277.app.AccountTest.idle;
import static com.sy277.app.AccountTest.idleUntil;
import static com.sy277.app.HomeTest.find;
import static com.sy277.app.HomeTest.follow;
import static com.sy277.app.HomeTest.items;
import static com.sy277.app.HomeTest.of;
import static com.sy277.app.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account trade market and the trade mode, from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {

    @Before
    public void setUp() throws Exception {
        // The server is started first so DealActivity's first requests find it; unlike TaskTest,
        // the vr call here runs without the g() check.
        StubServer.startForApp();
        vr.b().j();
    }

    @After
    public void logOut() {
        vr.b().j();
    }

    // ------------------------------------------------------------ helpers

    /** The trade mode's main (DealActivity, started by name as `am start` does), its market loaded. */
    static DealActivity openDeal() throws Exception {
        // AppStart.run launches DealActivity from a plain Intent. The wait on a non-empty goods
        // list means every caller gets a market whose first page has loaded.
        DealActivity deal = (DealActivity) AppStart.run(new Intent(RuntimeEnvironment.getApplication(), DealActivity.class));
        idleUntil(() -> !goods(deal).isEmpty());
        return deal;
    }

    static RecyclerView market(Activity deal) {
        // The market list lives inside DealTransactionMainFragment's view. When that fragment is
        // missing this dereference fails, which is why goods checks for it first.
        return find(deal, DealTransactionMainFragment.class).getView().findViewById(R.id.ll_transaction_main_recycler);
    }

    static List<TradeGoodInfoVo> goods(Activity deal) {
        DealTransactionMainFragment page = find(deal, DealTransactionMainFragment.class);
        // Returns an empty list while the page or its view does not exist yet, so openDeal's poll
        // can run before the fragment is built.
        if (page == null || page.getView() == null) return new ArrayList<>();
        return of(items(market(deal)), TradeGoodInfoVo.class);
    }

    static List<String> titles(List<TradeGoodInfoVo> list) {
        List<String> out = new ArrayList<>();
        for (TradeGoodInfoVo g : list) out.add(g.getGoods_title());
        return out;
    }

    static int indexOf(Activity deal, String title) {
        // Gives -1 when the title is not listed. Callers pass the index straight to row, so the
        // title must be on screen first.
        return titles(goods(deal)).indexOf(title);
    }

    /** Taps the market row of a good: its detail page in FragmentHolderActivity. */
    static TransactionGoodDetailFragment openGood(DealActivity deal, String title) throws Exception {
        // Tapping a market row opens the detail in another activity, which follow returns. The
        // detail counts as loaded only once its title text is non-empty, because the fragment
        // appears before its data arrives.
        row(market(deal), indexOf(deal, title)).performClick();
        Activity holder = follow(deal);
        idleUntil(() -> find(holder, TransactionGoodDetailFragment.class) != null
                && ((TextView) find(holder, TransactionGoodDetailFragment.class).getView()
                .findViewById(R.id.tv_title_good_detail)).getText().length() > 0);
        return find(holder, TransactionGoodDetailFragment.class);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static JsonObject good(int gid) {
        // get(0) throws when no good has this gid, so a test may only ask for goods that exist in
        // the server's data.
        return StubServer.store().rows("trade_goods", g -> g.get("gid").getAsInt() == gid).get(0);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** From a good's detail, the buy button: the buy page, its agreement accepted. */
    static TransactionBuyFragment openBuy(TransactionGoodDetailFragment detail) {
        // The buy button opens an agreement dialog. The checkbox has to be ticked before btn_agre
        // is tapped, and the buy page counts as ready once its first pay option is visible.
        detail.getView().findViewById(R.id.btn_buy_good_detail).performClick();
        idle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        ((CheckBox) agreement.findViewById(R.id.cb_check)).setChecked(true);
        agreement.findViewById(R.id.btn_agre).performClick();
        TransactionBuyFragment buy = find(detail.getActivity(), TransactionBuyFragment.class);
        idleUntil(() -> buy.getView().findViewById(R.id.ll_pay_option1).getVisibility() == View.VISIBLE);
        return buy;
    }

    /** A buyer's orders for a good. */
    static List<JsonObject> orders(int gid, int uid) {
        // Filters on both the good and the buyer, so another buyer's orders for the same good are
        // never counted.
        return StubServer.store().rows("trade_orders", o -> o.get("gid").getAsInt() == gid && o.get("uid").getAsInt() == uid);
    }

    // ------------------------------------------------------------ the market

    @Test
    public void marketListsGoodsOnSaleSortsByPriceAndFiltersByGame() throws Exception {
        DealActivity deal = openDeal();
        List<String> titles = titles(goods(deal));
        assertTrue(titles.toString(), titles.contains("星辰法师全图鉴"));
        assertFalse("refused and sold goods are not on the market", titles.contains("三国谋士低价出") || titles.contains("仙剑药师"));

        // The first tap sorts ascending. Prices are compared as BigDecimal so that, for example,
        // "9.5" comes before "10", which a string comparison would reverse.
        deal.findViewById(R.id.tv_transaction_price_sort).performClick();
        idle();
        List<TradeGoodInfoVo> up = goods(deal);
        for (int i = 1; i < up.size(); i++) {
            assertTrue(new BigDecimal(up.get(i - 1).getGoods_price()).compareTo(new BigDecimal(up.get(i).getGoods_price())) <= 0);
        }
        // A second tap changes the order, and the test then expects this title first.
        deal.findViewById(R.id.tv_transaction_price_sort).performClick();
        idle();
        assertEquals("星辰法师全图鉴", goods(deal).get(0).getGoods_title());

        // by game: the game search page, a keyword, a result
        deal.findViewById(R.id.tv_transaction_select_game).performClick();
        // The keyword is typed straight into the search field and results load asynchronously.
        // Picking the first result returns to the market filtered to that game, which the wait for
        // exactly one good confirms.
        idle();
        TransactionSearchFragment search = find(deal, TransactionSearchFragment.class);
        ((EditText) search.getView().findViewById(R.id.et_search_input)).setText("星辰");
        RecyclerView results = search.getView().findViewById(R.id.rv_result_list);
        idleUntil(() -> items(results).getItemCount() > 0);
        row(results, 0).performClick();
        idleUntil(() -> goods(deal).size() == 1);
        assertEquals("星辰战纪", text(deal.findViewById(android.R.id.content), R.id.tv_transaction_select_game));
        assertEquals(List.of("星辰法师全图鉴"), titles(goods(deal)));

        // a good's detail: its sub-account, server, price and the buy bar
        TransactionGoodDetailFragment detail = openGood(deal, "星辰法师全图鉴");
        View page = detail.getView();
        // The detail title wraps the good's title in square brackets.
        assertEquals("[星辰法师全图鉴]", text(page, R.id.tv_title_good_detail));
        assertEquals("星辰法师", text(page, R.id.tv_account_name_good_detail));
        assertEquals("星辰1区", text(page, R.id.tv_server_good_detail));
        // The shown price must equal the stored goods_price string for gid 3, character for
        // character.
        assertEquals(good(3).get("goods_price").getAsString(), text(page, R.id.tv_price_good_detail));
        assertEquals("立即购买", text(page, R.id.btn_buy_good_detail));
    }

    // ------------------------------------------------------------ buy an account

    @Test
    public void buyerPaysInWechatAndGetsTheAccount() throws Exception {
        AccountTest.loginAs("trade02", "trade456");
        DealActivity deal = openDeal();
        TransactionBuyFragment buy = openBuy(openGood(deal, "仙剑剑客VIP8"));
        View page = buy.getView();
        assertEquals("仙剑剑客VIP8", text(page, R.id.tv_order_info));
        // ll_pay_option2 is the WeChat option. Placing the order already moves the good to status
        // 4, before any payment is made.
        page.findViewById(R.id.ll_pay_option2).performClick();
        page.findViewById(R.id.btn_pay).performClick();
        idleUntil(() -> !orders(2, 2002).isEmpty());
        assertEquals(4, good(2).get("goods_status").getAsInt());

        // WeChat (not on this phone, so the app could not hand the order over) pays the order and answers the app
        assertTrue(TradeHandlers.markPaid(orders(2, 2002).get(0).get("out_trade_no").getAsString()));
        // An event built from BaseWxPayReceiver.wxPayEventCode with a "SUCCESS" result is posted
        // on the default EventBus. The buy page is then awaited until it moves to
        // TransactionSuccessFragment.
        EventBus.getDefault().post(new lp(BaseWxPayReceiver.wxPayEventCode, new mp("SUCCESS", "")));
        idleUntil(() -> find(buy.getActivity(), TransactionSuccessFragment.class) != null);
        assertNotNull(find(buy.getActivity(), TransactionSuccessFragment.class));
        // After payment the good is at status 3, and sub-account 32 in the xh table records buyer
        // 2002.
        assertEquals(3, good(2).get("goods_status").getAsInt());
        assertEquals(2002, StubServer.store().rows("xh", x -> x.get("id").getAsInt() == 32).get(0).get("buyer_uid").getAsInt());

        // the buyer's records: bought, with the trade instructions
        TransactionRecordListFragment records = openRecords(deal);
        RecyclerView list = records.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> titlesIn(list).contains("仙剑剑客VIP8"));
        // The bought row's primary button opens the trade instructions. viewWithText then has to
        // find the instructions string somewhere in that fragment's view tree.
        row(list, titlesIn(list).indexOf("仙剑剑客VIP8")).findViewById(R.id.trade_record_primary_btn).performClick();
        idle();
        assertNotNull(viewWithText(find(records.getActivity(), TransactionInstructionsFragment.class).getView(),
                str(R.string.deal_transaction_instructions_text)));
    }

    @Test
    public void gameDetailTradeTabListsTheGamesGoodsAndOpensOne() throws Exception {
        // Opens game 103's detail. The trade tab is reached by reading the private fields
        // viewPager and tradeRecyclerView by name, so renaming those fields breaks this test.
        Activity detail = DetailTest.startAndOpenDetail(103, 1);
        GameDetailInfoFragment page = find(detail, GameDetailInfoFragment.class);
        CommunityTest.<ViewPager>field(page, "viewPager").setCurrentItem(2);
        RecyclerView trades = CommunityTest.field(page, "tradeRecyclerView");
        idleUntil(() -> !of(items(trades), TradeGoodInfoVo.class).isEmpty());
        assertEquals(List.of("星辰法师全图鉴"), titles(of(items(trades), TradeGoodInfoVo.class)));
        // Only this game's goods are listed, and tapping the first opens its detail in the same
        // activity.
        row(trades, 0).performClick();
        idle();
        assertNotNull(find(detail, TransactionGoodDetailFragment.class));
    }

    @Test
    public void unpaidAlipayOrderHoldsTheGoodUntilTheBuyerCancelsItInTheRecords() throws Exception {
        AccountTest.loginAs("trade02", "trade456");
        DealActivity deal = openDeal();
        TransactionBuyFragment buy = openBuy(openGood(deal, "满级战士带神装"));

        // Alipay answers unpaid: the good is held for the buyer, the order stays unpaid
        buy.getView().findViewById(R.id.ll_pay_option1).performClick();
        buy.getView().findViewById(R.id.btn_pay).performClick();
        idleUntil(() -> !orders(1, 2002).isEmpty());
        idle();
        assertEquals(0, orders(1, 2002).get(0).get("status").getAsInt());
        assertEquals(4, good(1).get("goods_status").getAsInt());

        // the buyer's records show the order with its countdown; cancel gives the good back to the market
        TransactionRecordListFragment records = openRecords(deal);
        RecyclerView list = records.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> !of(items(list), TradeGoodInfoVo.class).isEmpty());
        View row = row(list, titlesIn(list).indexOf("满级战士带神装"));
        // An unpaid order's row shows the small countdown view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.cv_countdownView_small).getVisibility());
        // The secondary button asks for confirmation, and in that dialog the negative button is
        // the one that cancels. Cancelling returns the good to status 2 and marks the order -1.
        row.findViewById(R.id.trade_record_secondary_btn).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> good(1).get("goods_status").getAsInt() == 2);
        assertEquals(2, good(1).get("goods_status").getAsInt());
        assertEquals(-1, orders(1, 2002).get(0).get("status").getAsInt());
    }

    /** Taps the view showing this text (e.g. a title bar's action). */
    static void confirm(View root, String label) {
        // Fails with the label in its message when no matching view exists, then clicks and idles
        // so whatever the click opens is settled.
        View found = viewWithText(root, label);
        assertNotNull("no " + label, found);
        found.performClick();
        idle();
    }

    static View viewWithText(View v, String label) {
        // Checks the root first, then searches depth-first in child order and returns the first
        // match, or null when no TextView's text equals the label. contentEquals compares
        // characters only, so styled text still matches.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((android.view.ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> titlesIn(RecyclerView list) {
        return titles(of(items(list), TradeGoodInfoVo.class));
    }

    /** The Me tab of the trade mode, then its records entry: the first (all records) page. */
    static TransactionRecordListFragment openRecords(DealActivity deal) throws Exception {
        // The Me tab has to be shown before trRecord can be tapped, and the records page opens in
        // another activity found through follow.
        deal.findViewById(R.id.menu_deal_me).performClick();
        idle();
        deal.findViewById(R.id.trRecord).performClick();
        Activity holder = follow(deal);
        idleUntil(() -> find(holder, TransactionRecordListFragment.class) != null);
        return find(holder, TransactionRecordListFragment.class);
    }

    // ------------------------------------------------------------ trade records

    static String status(RecyclerView list, String title) {
        // Reads the status label of the row whose title matches, so statuses are compared by title
        // rather than by position.
        return text(row(list, titlesIn(list).indexOf(title)), R.id.trade_record_status_tv);
    }

    @Test
    public void sellerRecordsShowEachStatusRelistTheRefusedAndWithdrawFromTheDetail() throws Exception {
        AccountTest.loginAs("trade01", "trade123");
        DealActivity deal = openDeal();
        TransactionRecordListFragment records = openRecords(deal);
        RecyclerView list = records.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> titlesIn(list).contains("三国谋士低价出"));
        // A refused good's row shows the reason it was refused.
        assertEquals("截图不清晰", text(row(list, titlesIn(list).indexOf("三国谋士低价出")), R.id.trade_record_reason_tv));
        assertEquals(str(R.string.onshelf_status), status(list, "星辰法师全图鉴"));
        assertEquals(str(R.string.txt_sold_status), status(list, "仙剑药师"));

        // the refused good is edited through the sell page: on sale again
        row(list, titlesIn(list).indexOf("三国谋士低价出")).findViewById(R.id.trade_record_primary_btn).performClick();
        idle();
        TransactionSellFragment edit = find(records.getActivity(), TransactionSellFragment.class);
        idleUntil(() -> text(edit.getView(), R.id.et_sell_title).equals("三国谋士低价出"));
        edit.getView().findViewById(R.id.btn_sell_submit).performClick();
        idleUntil(() -> good(4).get("goods_status").getAsInt() == 2);
        idle();
        // back on the records, the list reloads on the sell page's result (1876)
        idleUntil(() -> str(R.string.onshelf_status).equals(status(list, "三国谋士低价出")));
        assertEquals(str(R.string.onshelf_status), status(list, "三国谋士低价出"));

        // on sale, in its detail: a new price (6 at least, and a payee account), then withdrawn
        row(list, titlesIn(list).indexOf("三国谋士低价出")).performClick();
        idle();
        TransactionGoodDetailFragment detail = find(records.getActivity(), TransactionGoodDetailFragment.class);
        idleUntil(() -> text(detail.getView(), R.id.tv_action_end_good_detail).length() > 0);
        assertEquals(str(2131821580), text(detail.getView(), R.id.tv_action_end_good_detail));
        // The withdraw-bottom action opens the price dialog, which is read as the latest dialog.
        detail.getView().findViewById(R.id.tv_action_end_withdraw_bottom).performClick();
        idle();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.accountInput)).setText("seller@example.com");
        // a decimal price is previewed after the fee, and on submit asked for a correct amount
        ((EditText) price.findViewById(R.id.et_input)).setText("12.5");
        // The preview updates as the price is typed: 12.5 entered shows 7.5 after the fee.
        assertEquals("7.5", text(price.getWindow().getDecorView(), R.id.fee2));
        price.findViewById(R.id.btnSubmit).performClick();
        assertEquals(str(R.string.T00219), ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.et_input)).setText("5");
        // 5 is refused with the same toast as the decimal price, and neither refused price sends a
        // request.
        price.findViewById(R.id.btnSubmit).performClick();
        assertEquals(str(R.string.T00219), ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.et_input)).setText("320");
        // An accepted price is stored as the string "320". The store is polled because the request
        // is asynchronous.
        price.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> good(4).get("goods_price").getAsString().equals("320"));
        assertEquals("320", good(4).get("goods_price").getAsString());
        // Revoking asks for confirmation, and its positive button withdraws the good, moving it to
        // status 10.
        detail.getView().findViewById(R.id.tv_action_end_good_revoke).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> good(4).get("goods_status").getAsInt() == 10);
        // The records are opened again so a fresh list shows the withdrawn status.
        RecyclerView again = openRecords(deal).getView().findViewById(R.id.recycler_view);
        idleUntil(() -> titlesIn(again).contains("三国谋士低价出"));
        assertEquals(str(R.string.txt_withdrawn_status), status(again, "三国谋士低价出"));
    }

    // ------------------------------------------------------------ sell an account

    @Test
    public void sellTabWithoutRealNameOpensCertification() throws Exception {
        // trade02 has no real name on record. The sell tab then opens CertificationFragment and
        // shows that resource's toast instead of the sell form.
        AccountTest.loginAs("trade02", "trade456");
        DealActivity deal = openDeal();
        deal.findViewById(R.id.menu_deal_sell).performClick();
        Activity holder = follow(deal);
        assertNotNull(find(holder, CertificationFragment.class));
        assertEquals(str(2131821190), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellerListsAChosenSubAccountOnTheMarket() throws Exception {
        AccountTest.loginAs("trade01", "trade123");
        DealActivity deal = openDeal();
        deal.findViewById(R.id.menu_deal_sell).performClick();
        Activity holder = follow(deal);
        DealTransactionSellFragment sell = find(holder, DealTransactionSellFragment.class);
        View form = sell.getView();
        // An empty form is stopped on the client with the select_game toast, before any request is
        // made.
        form.findViewById(R.id.btn_sell_submit).performClick();
        assertEquals(str(R.string.select_game), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_sell_game).performClick();
        idle();
        TransactionChooseGameFragment games = find(holder, TransactionChooseGameFragment.class);
        RecyclerView gameList = games.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> items(gameList).getItemCount() > 1);
        // The wait for more than one game ensures index 1 exists before it is tapped.
        row(gameList, 1).performClick();
        idle();
        TransactionChooseXhFragment xhs = find(holder, TransactionChooseXhFragment.class);
        RecyclerView xhList = xhs.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> items(xhList).getItemCount() > 0);
        row(xhList, 0).performClick();
        idle();
        // The choice is confirmed by the view carrying string_sure's text. The form's game label
        // must then name the chosen sub-account.
        confirm(xhs.getView(), str(R.string.string_sure));
        assertTrue(text(form, R.id.tv_sell_game).contains("龙城弓手"));

        ((EditText) form.findViewById(R.id.et_sell_title)).setText("龙城弓手出售");
        // With only a title filled in, submit is refused with the empty-field toast.
        form.findViewById(R.id.btn_sell_submit).performClick();
        assertEquals(str(R.string.toast_tips_field_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_sell_price)).setText("45");
        ((EditText) form.findViewById(R.id.et_sell_server)).setText("双线2区");
        // a server failure keeps the form for another try
        StubServer.failNext("trade_goods_add", 500);
        form.findViewById(R.id.btn_sell_submit).performClick();
        idle();
        assertTrue(sell.isAdded());
        assertTrue(StubServer.store().rows("trade_goods", g -> g.get("goods_title").getAsString().equals("龙城弓手出售")).isEmpty());
        form.findViewById(R.id.btn_sell_submit).performClick();
        idleUntil(() -> !StubServer.store().rows("trade_goods", g -> g.get("goods_title").getAsString().equals("龙城弓手出售")).isEmpty());
        JsonObject added = StubServer.store().rows("trade_goods", g -> g.get("goods_title").getAsString().equals("龙城弓手出售")).get(0);
        // The new good is tied to sub-account 34 and goes straight to status 2, on the market.
        assertEquals(34, added.get("xh_id").getAsInt());
        assertEquals(2, added.get("goods_status").getAsInt());

        // the market lists it
        DealActivity again = openDeal();
        assertTrue(titles(goods(again)).contains("龙城弓手出售"));
    }

    // ------------------------------------------------------------ the trade mode

    @Test
    public void tradeModeTabsAndMeEntriesOpenTheirPages() throws Exception {
        // No one is logged in here. Messages and Me need no login, while records do.
        DealActivity deal = openDeal();
        deal.findViewById(R.id.menu_deal_message).performClick();
        idle();
        assertNotNull(find(deal, DealMessageMainFragment.class));
        deal.findViewById(R.id.menu_deal_me).performClick();
        idle();
        deal.findViewById(R.id.trKnow).performClick();
        assertNotNull(find(follow(deal), TransactionNoticeFragment.class));
        deal.findViewById(R.id.trSettings).performClick();
        DealSettingManagerFragment settings = find(follow(deal), DealSettingManagerFragment.class);
        // check for a new version: the server's newest is the installed one
        row(settings.getView().findViewById(R.id.recycler_view), 2).performClick();
        idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // records need a login
        deal.findViewById(R.id.trRecord).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(deal).getNextStartedActivity().getComponent().getClassName());
    }
}
