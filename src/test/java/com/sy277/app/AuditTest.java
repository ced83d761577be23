/*
 * Drives the audit-mode screens through Robolectric. Each test opens the audit main activity, or
 * logs in and opens a game's detail, then taps views and checks three things: the texts shown, the
 * toasts, and the rows the StubServer's store holds afterwards. The helpers at the end are shared
 * by the tests: openDetail logs in and reaches the detail screen through AppStart.launch, page
 * reads a tab's fragment from the main fragment's private list, and clickText and find walk view
 * trees. Screens and rows are located with the fragment, recycler and text helpers from
 * AccountTest and CommunityTest. Queued work is flushed with idle between steps, so each check
 * sees the result of the tap before it.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.wl;
import com.game277.btgame.R;
import com.google.gson.JsonObject;
import com.sy277.app.appstore.audit.view.comment.AuditCommentDetailFragment;
import com.sy277.app.appstore.audit.view.comment.SubmitCommentFragment;
import com.sy277.app.appstore.audit.view.game.AuditGameDetailInfoFragment;
import com.sy277.app.appstore.audit.view.game.AuditGameItemListFragment;
import com.sy277.app.appstore.audit.view.information.AuditInformationListFragment;
import com.sy277.app.appstore.audit.view.main.AuditMainActivity;
import com.sy277.app.appstore.audit.view.main.AuditMainFragment;
import com.sy277.app.appstore.audit.view.qa.AuditGameQADetailFragment;
import com.sy277.app.appstore.audit.view.qa.AuditGameQAListFragment;
import com.sy277.app.core.view.browser.BrowserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.sy277.app.AccountTest.idle;
import static com.sy277.app.AccountTest.toast;
import static com.sy277.app.CommunityTest.firstRecycler;
import static com.sy277.app.CommunityTest.rowWith;
import static com.sy277.app.CommunityTest.texts;
import static com.sy277.app.CommunityTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audit mode: its tabs, the game detail, comments and Q&A, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AuditTest {

    @Before
    public void setUp() throws Exception {
        // Starts the StubServer before any of the app code runs, so every screen a test opens has
        // a server to answer its requests.
        StubServer.startForApp();
        wl.a().h();
        vr.b().j();
        DetailTest.forgetFileRoots();
    }

    // ------------------------------------------------------------ tabs

    @Test
    public void everyTabShowsItsPageAndGenresAndNewsOpen() throws Exception {
        // Starts audit mode with nine tab codes and builds one pager page per code; the expected
        // titles below follow the same order, from 推荐 for "1" to 资讯 for "9".
        AuditMainActivity main = AuditAccountTest.startAudit("1", "2", "3", "4", "5", "6", "7", "8", "9");
        AuditMainFragment home = AccountTest.fragment(main, AuditMainFragment.class);
        ViewPager pager = find(home.getView(), ViewPager.class);
        List<String> titles = new ArrayList<>();
        // Collects every page title through the pager's adapter, so the whole tab bar is compared
        // in one assertion.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        assertEquals(Arrays.asList("推荐", "分类", "交易", "开服", "BT", "折扣", "H5", "单机", "资讯"), titles);
        // Holds one expected row text per tab position; null marks the 交易 tab at index 2, whose
        // content is not checked.
        String[] shown = {"热门游戏", "角色扮演", null, "双线101服", "龙城霸业", "海岛物语", "消消乐园", "荒野求生",
                "荒野求生：新手生存十条建议"};
        for (int i = 0; i < shown.length; i++) {
            // Selecting the page and idling lets that page load its list before its first
            // RecyclerView is searched for the expected text.
            pager.setCurrentItem(i);
            idle();
            if (shown[i] != null) assertNotNull(rowWith(firstRecycler(page(home, i).getView()), shown[i]));
        }

        // a server row opens its game's detail
        pager.setCurrentItem(3);
        idle();
        // Tapping the 双线101服 server row starts a new activity, and AppStart.launch builds it from
        // the recorded intent. The detail shown there is 龙城霸业's, the game the server row belongs
        // to.
        clickText(rowWith(firstRecycler(page(home, 3).getView()), "双线101服"), "双线101服");
        FragmentActivity holder = (FragmentActivity) AppStart.launch(shadowOf(main).getNextStartedActivity());
        idle();
        assertTrue(texts(top(holder, AuditGameDetailInfoFragment.class).getView()).contains("龙城霸业"));

        pager.setCurrentItem(1);
        idle();
        // The 动作 genre in the 分类 tab opens a game list above the pager; it holds 荒野求生 but not
        // 龙城霸业, so the list is filtered by the chosen genre.
        rowWith(firstRecycler(page(home, 1).getView()), "动作").performClick();
        idle();
        View genre = top(main, AuditGameItemListFragment.class).getView();
        assertTrue(texts(genre).contains("荒野求生"));
        assertTrue(!texts(genre).contains("龙城霸业"));
        // Going back pops the genre list, so the pager is on top again for the news step below.
        main.onBackPressed();
        idle();

        pager.setCurrentItem(8);
        idle();
        // A news row opens its article in a BrowserFragment on top of the main activity.
        rowWith(firstRecycler(page(home, 8).getView()), "荒野求生：新手生存十条建议").performClick();
        idle();
        assertNotNull(top(main, BrowserFragment.class));
    }

    @Test
    public void newsPagesTenAtATimeAndSaysWhenThereIsNoMore() throws Exception {
        // a code without a page ("0") leaves the news page its own title
        AuditMainActivity main = AuditAccountTest.startAudit("0", "9");
        // Because "0" adds no page, the news list is the pager's first page and is read at
        // position 0.
        AuditMainFragment home = AccountTest.fragment(main, AuditMainFragment.class);
        assertEquals("资讯", find(home.getView(), ViewPager.class).getAdapter().getPageTitle(0));
        Fragment news = page(home, 0);
        RecyclerView list = firstRecycler(news.getView());
        // The first load fills 10 rows; items counts only the screen's own adapter, so header and
        // footer rows do not raise the number.
        assertEquals(10, items(list));
        ((com.sy277.app.base.BaseListFragment<?>) news).onLoadMore();
        idle();
        // The second load adds 2 rows, giving 10 + 2 = 12; a page of fewer than ten rows is the
        // last one.
        assertEquals(12, items(list));
        ((com.sy277.app.base.BaseListFragment<?>) news).onLoadMore();
        idle();
        // The third load adds nothing, so the count stays at 12 and the text_1707 toast is shown
        // instead.
        assertEquals(12, items(list));
        assertEquals(main.getString(R.string.text_1707), toast());
    }

    @Test
    public void theRecommendMenuOpensTheNewsList() throws Exception {
        // With the single code "1", the recommend page is the only page, at position 0, and its
        // 游戏资讯 menu entry opens the news list.
        AuditMainActivity main = AuditAccountTest.startAudit("1");
        Fragment recommend = page(AccountTest.fragment(main, AuditMainFragment.class), 0);
        clickText(rowWith(firstRecycler(recommend.getView()), "游戏资讯"), "游戏资讯");
        View news = top(main, AuditInformationListFragment.class).getView();
        assertNotNull(rowWith(firstRecycler(news), "九州仙途双倍经验"));
    }

    // ------------------------------------------------------------ game detail

    @Test
    public void gameDetailShowsTheGameItsCommentsAndTakesAFavourite() throws Exception {
        // openDetail logs in as audita01 and opens 荒野求生, the game in the 单机 tab's boutique row.
        AuditGameDetailInfoFragment detail = openDetail("audita01");
        View v = detail.getView();
        assertTrue(texts(v).contains("荒野求生"));
        // the description the server sends as HTML, shown as text
        assertTrue(texts(v).toString(), texts(v).stream().anyMatch(t -> t.startsWith("荒野求生的游戏介绍。")));
        assertEquals(View.VISIBLE, v.findViewById(2131297024).getVisibility());
        // Views here are looked up by numeric ids, and the status text is compared with a string
        // also read by its numeric id, so the check follows whatever that resource holds.
        assertEquals(v.getContext().getString(2131821168), ((TextView) v.findViewById(2131297806)).getText().toString());
        // commentRecycler is a private field of the fragment, read through CommunityTest.field.
        RecyclerView comments = CommunityTest.field(detail, "commentRecycler");
        assertNotNull(rowWith(comments, "荒野求生第3条评论"));

        // Two taps on the same view toggle the favourite. The first tap adds one favorites row for
        // uid 2101 and game 110, the second removes it, and each tap shows its own toast.
        v.findViewById(2131296906).performClick();
        idle();
        assertEquals(v.getContext().getString(2131821630), toast());
        assertEquals(1, favourites());
        v.findViewById(2131296906).performClick();
        idle();
        assertEquals(v.getContext().getString(2131822056), toast());
        assertEquals(0, favourites());
        // a finished download not yet installed offers to install it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage permission granted, this tap starts the download; idleUntil keeps running
        // queued work until the status text reads 安装.
        v.findViewById(2131296678).performClick();
        TextView status = v.findViewById(2131297806);
        AccountTest.idleUntil(() -> "安装".equals(status.getText().toString()));
        assertEquals("安装", status.getText().toString());
    }

    // ------------------------------------------------------------ comments and Q&A

    @Test
    public void aCommentIsCheckedThenPostedWithAPicture() throws Exception {
        // The comment entry opens SubmitCommentFragment in the same holder activity as the detail.
        AuditGameDetailInfoFragment detail = openDetail("audita01");
        FragmentActivity holder = detail.getActivity();
        detail.getView().findViewById(2131297143).performClick();
        idle();
        View form = top(holder, SubmitCommentFragment.class).getView();
        ((EditText) form.findViewById(R.id.edtTxt_input_content)).setText("太短了");
        // 太短了 is only three characters, so submitting it shows the 2131821318 toast right from the
        // tap, with no idle needed before the check.
        form.findViewById(R.id.ktv_submit_comment).performClick();
        assertEquals(holder.getString(2131821318), toast());

        RecyclerView thumbs = form.findViewById(R.id.rlv_media_thumbnail_list);
        // The thumbnail list is measured and laid out by hand at 1080 by 1000 so its first view
        // holder exists; without a layout, findViewHolderForAdapterPosition returns null.
        thumbs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        thumbs.layout(0, 0, 1080, 1000);
        thumbs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pivThumbnail).performClick();
        // The picker is started for a result, and the test answers it as the picker would, with
        // one file path under the select_result key.
        Intent picker = shadowOf(holder).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture())));
        shadowOf(holder).receiveResult(picker, Activity.RESULT_OK, picked);
        idle();
        // After the pick the list holds 2 items: the picked picture and the item that was tapped
        // to open the picker.
        assertEquals(2, thumbs.getAdapter().getItemCount());
        ((EditText) form.findViewById(R.id.edtTxt_input_content)).setText("荒野求生的天气系统做得很真实，推荐大家试试。");
        form.findViewById(R.id.ktv_submit_comment).performClick();
        idle();
        // The longer text passes the check. The store then holds exactly one comment starting with
        // it, with one picture, posted by uid 2101, the user logged in by openDetail.
        assertEquals(holder.getString(2131821788), toast());
        List<JsonObject> posted = StubServer.store().rows("comments",
                c -> c.get("content").getAsString().startsWith("荒野求生的天气系统"));
        assertEquals(1, posted.size());
        assertEquals(1, posted.get(0).getAsJsonArray("pics").size());
        assertEquals(2101, posted.get(0).get("uid").getAsInt());
    }

    @Test
    public void aUserWithoutAPhoneIsAskedToBindOneBeforeCommenting() throws Exception {
        // audita02 fills in a comment long enough to pass the length check, so the toast on submit
        // is the 2131821377 one asking for a phone, not the too-short one.
        AuditGameDetailInfoFragment detail = openDetail("audita02");
        detail.getView().findViewById(2131297143).performClick();
        idle();
        View form = top(detail.getActivity(), SubmitCommentFragment.class).getView();
        ((EditText) form.findViewById(R.id.edtTxt_input_content)).setText("这是一条足够长的评论，写满十五个字。");
        form.findViewById(R.id.ktv_submit_comment).performClick();
        assertEquals(detail.getString(2131821377), toast());
    }

    @Test
    public void theCommentDetailListsRepliesAndTakesOne() throws Exception {
        AuditGameDetailInfoFragment detail = openDetail("audita01");
        RecyclerView comments = CommunityTest.field(detail, "commentRecycler");
        // A view inside the 荒野求生第3条评论 row opens that comment's detail, which lists its replies.
        rowWith(comments, "荒野求生第3条评论").findViewById(2131296706).performClick();
        idle();
        AuditCommentDetailFragment screen = top(detail.getActivity(), AuditCommentDetailFragment.class);
        assertTrue(texts(screen.getView()).stream().anyMatch(t -> t.contains("同感，夜里最刺激")));

        // The reply area opens a dialog; sending it empty only shows the 2131821345 toast and
        // posts nothing.
        AccountTest.tap(screen.getView(), R.id.fl_reply_wrap);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.send_comment_button).performClick();
        assertEquals(detail.getString(2131821345), toast());
        ((EditText) popup.findViewById(R.id.edtTxt_input_content)).setText("白天先搭好庇护所");
        popup.findViewById(R.id.send_comment_button).performClick();
        idle();
        assertTrue(texts(screen.getView()).stream().anyMatch(t -> t.contains("白天先搭好庇护所")));
        // Exactly one reply with this text is stored under comment id 5103, the comment opened
        // above, and it also appears on the screen.
        assertEquals(1, StubServer.store().rows("comment_replies",
                x -> x.get("cid").getAsInt() == 5103 && "白天先搭好庇护所".equals(x.get("content").getAsString())).size());

        // A like adds one like row for comment 5103 and disables the like view, so a second tap
        // cannot count twice.
        AccountTest.tap(screen.getView(), R.id.iv_like);
        assertEquals(1, CommunityTest.likes("comments", "cid", 5103));
        assertFalse(screen.getView().findViewById(R.id.iv_like).isEnabled());
    }

    @Test
    public void theQaListTakesAQuestionAndOpensItsAnswers() throws Exception {
        AuditGameDetailInfoFragment detail = openDetail("audita01");
        FragmentActivity holder = detail.getActivity();
        // This view of the detail opens the game's Q&A list in the same holder.
        detail.getView().findViewById(2131297731).performClick();
        idle();
        AuditGameQAListFragment qa = top(holder, AuditGameQAListFragment.class);
        RecyclerView questions = firstRecycler(qa.getView());
        assertNotNull(rowWith(questions, "荒野求生怎么找到淡水？"));

        // Tapping the view with id 30583 opens the question dialog.
        qa.getView().findViewById(30583).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_input_view)).setText("怎么");
        ask.findViewById(R.id.tv_submit).performClick();
        // 怎么 is two characters and is refused with the minimum-length toast. The longer question
        // is then stored once for game 110 and uid 2101.
        assertEquals(holder.getString(R.string.string_submit_content_length_least_tips), toast());
        ((EditText) ask.findViewById(R.id.et_input_view)).setText("晚上被狼群围住怎么办？");
        ask.findViewById(R.id.tv_submit).performClick();
        idle();
        assertEquals(holder.getString(R.string.string_question_submit_success_str), toast());
        assertEquals(1, StubServer.store().rows("questions",
                q -> q.get("gameid").getAsInt() == 110 && q.get("uid").getAsInt() == 2101).size());

        // Tapping a question opens its answers in AuditGameQADetailFragment.
        rowWith(questions, "荒野求生怎么找到淡水？").performClick();
        idle();
        View answers = top(holder, AuditGameQADetailFragment.class).getView();
        assertTrue(texts(answers).stream().anyMatch(t -> t.contains("沿着河走，或者收集雨水。")));
    }

    // ------------------------------------------------------------ helpers

    /** Logged in as this audit user, the 单机 tab's boutique row opens 荒野求生's detail (FragmentHolderActivity). */
    static AuditGameDetailInfoFragment openDetail(String username) throws Exception {
        // Logs in with password abc123 and the single tab code "8", so the 单机 page is the only
        // page, at position 0.
        AuditMainActivity main = AuditAccountTest.auditLoginAs(username, "abc123", "8");
        Fragment games = page(AccountTest.fragment(main, AuditMainFragment.class), 0);
        clickText(rowWith(firstRecycler(games.getView()), "荒野求生"), "荒野求生");
        Intent next = shadowOf(main).getNextStartedActivity();
        // AppStart.launch turns the recorded intent into the holder activity, and idle lets the
        // detail load before it is looked up.
        FragmentActivity holder = (FragmentActivity) AppStart.launch(next);
        idle();
        return top(holder, AuditGameDetailInfoFragment.class);
    }

    /** The tab page at this position of the audit main's pager. */
    static Fragment page(AuditMainFragment home, int position) throws Exception {
        // fragments is a private field of AuditMainFragment, read through CommunityTest.field; its
        // positions follow the codes the audit mode was started with.
        List<Fragment> pages = CommunityTest.field(home, "fragments");
        return pages.get(position);
    }

    /** The rows of the screen's own adapter (XRecyclerView wraps it between header and footer rows). */
    static int items(RecyclerView list) {
        // Index 1 of the ConcatAdapter's list is the screen's own adapter. A list without that
        // wrapping fails the cast.
        return ((ConcatAdapter) list.getAdapter()).getAdapters().get(1).getItemCount();
    }

    static int favourites() {
        // Counts favorites rows for uid 2101 and game 110; the favourite test expects 1 after the
        // first tap and 0 after the second.
        return StubServer.store().rows("favorites",
                f -> f.get("uid").getAsInt() == 2101 && f.get("gameid").getAsInt() == 110).size();
    }

    /** Taps the text as a user would: the nearest view around it that takes clicks. */
    static void clickText(View root, String text) {
        // Climbs from the view holding the text through its parents until one has a click
        // listener. If none is found, the walk ends in an exception and the test fails rather than
        // tapping nothing.
        View v = AccountTest.findText(root, text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static String picture() throws Exception {
        // Writes an 8 by 8 PNG into the app's cache dir and returns its absolute path for the
        // picker result; each call overwrites shot.png.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
