/*
 * Logs the seeded player01 in through the real login flow, then walks the community features
 * screen by screen. It covers a game's detail page with its comments, replies and likes, comment
 * writing with pictures, the game's Q&A, and the user's community page, comment centre and Q&A
 * centre. Every action is a click on the app's own views. Results are checked both on screen,
 * through the text and row helpers, and on the server, through StubServer.store rows. The helpers
 * lay views out at a fixed 1080 by 4000 size before reading them, and idle drains the main looper
 * so asynchronous replies land before the asserts.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.PreviewActivity;
import com.game277.btgame.R;
import com.google.gson.JsonObject;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;
import com.sy277.app.core.view.community.comment.WriteCommentsFragment;
import com.sy277.app.core.view.community.comment.UserCommentCenterFragment;
import com.sy277.app.core.view.community.qa.GameQaCollListFragment;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.core.view.community.qa.GameQuestionEditFragment;
import com.sy277.app.core.view.community.qa.list.GameQaChildListFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.core.view.community.user.GameFootPrintFragment;
import com.sy277.app.core.view.community.comment.UserCommentListFragment;
import com.sy277.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.sy277.app.core.view.community.qa.UserQaCollapsingListFragment;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.main.MainActivity;
import com.bytedance.bdtracker.vr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments, Q&A and the community pages, from the launcher through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Kept for reading resource strings when toasts are compared.
     */
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        // The seeded user, logged in through the real login screen (Me tab, user header, LoginActivity).
        vr.b().j();
        // loginAs returns the MainActivity the login left in front; it is kept as main because the
        // helpers start every screen from it.
        main = AccountTest.loginAs("player01", "abc123");
    }


    @Test
    public void gameDetailListsCommentsAndTakesALikeAndAReply() throws Exception {
        GameDetailInfoFragment detail = openGameDetail(101);
        // commentRecyclerView is private to the fragment, so it is read by reflection through
        // field().
        RecyclerView list = field(detail, "commentRecyclerView");
        // Rows are found by their text rather than by fixed positions, so the order of the seeded
        // comments does not move the target.
        int liked = rowOf(list, "第13条评论");
        assertEquals("0", text(row(list, liked), R.id.tv_like_count));
        row(list, liked).findViewById(R.id.tv_like_count).performClick();
        idle();
        assertEquals("1", text(row(list, liked), R.id.tv_like_count));
        // The like is checked on the server too: the comments row with cid 5013 now has exactly
        // one entry in its likes array.
        assertEquals(1, likes("comments", "cid", 5013));

        int top = rowOf(list, "第14条评论");
        // The count is read before replying, so the later check is relative: a row showing 3 must
        // then show 4.
        int replies = Integer.parseInt(text(row(list, top), R.id.tv_reply_count));
        row(list, top).findViewById(R.id.tv_reply_count).performClick();
        // The reply box opens as a dialog, so its input and send button are looked up in the
        // latest dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_text_bottom)).setText("我也觉得不错");
        popup.findViewById(R.id.tv_msg_send).performClick();
        idle();
        assertEquals(String.valueOf(replies + 1), text(row(list, top), R.id.tv_reply_count));
        assertTrue(texts(row(list, top)).stream().anyMatch(t -> t.contains("我也觉得不错")));
        assertEquals(1, StubServer.store().rows("comment_replies",
                x -> "我也觉得不错".equals(x.get("content").getAsString())).size());
    }


    @Test
    public void commentDetailShowsRepliesTakesAReplyAndALike() throws Exception {
        GameDetailInfoFragment detail = openGameDetail(101);
        RecyclerView list = field(detail, "commentRecyclerView");
        // Data position 0; row() adds one for the header, so adapter position 1 is clicked.
        row(list, 0).findViewById(R.id.layout_comment_content_detail).performClick();
        idle();
        // top() returns the last matching fragment in the activity's manager, which is the one
        // just pushed.
        CommentDetailFragment screen = top(detail.getActivity(), CommentDetailFragment.class);
        assertTrue(texts(screen.getView()).stream().anyMatch(t -> t.contains("第5条回复")));

        AccountTest.tap(screen.getView(), R.id.fl_reply_to);
        Dialog input = ShadowDialog.getLatestDialog();
        // An empty send is tried first and must produce only the please-input toast.
        input.findViewById(R.id.tv_send_to_user).performClick();
        assertEquals(app.getString(R.string.text_pleaseInputContent), ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_content)).setText("楼主说得对");
        input.findViewById(R.id.tv_send_to_user).performClick();
        idle();
        assertTrue(texts(screen.getView()).stream().anyMatch(t -> t.contains("楼主说得对")));

        screen.getView().findViewById(R.id.iv_like).performClick();
        idle();
        assertEquals(1, likes("comments", "cid", 5014));
    }


    @Test
    public void writingACommentChecksItsLengthAndListsItAfterwards() throws Exception {
        GameDetailInfoFragment detail = openGameDetail(101);
        detail.getView().findViewById(R.id.btn_comment).performClick();
        idle();
        WriteCommentsFragment write = top(detail.getActivity(), WriteCommentsFragment.class);
        assertNotNull(write);
        EditText content = write.getView().findViewById(R.id.et_content);
        content.setText("太短了");
        write.getView().findViewById(R.id.tv_pay).performClick();
        // 太短了 is three characters. Submitting it gives the toast from that string resource, and
        // the comment list is not changed.
        assertEquals(app.getString(2131821318), ShadowToast.getTextOfLatestToast());
        content.setText("这是一条新的评论，游戏很好玩，推荐大家来玩。");
        write.getView().findViewById(R.id.tv_pay).performClick();
        idle();
        RecyclerView list = field(detail, "commentRecyclerView");
        // The new comment shows as the first data row, and the server holds exactly one comment
        // beginning with the same words.
        assertTrue(text(row(list, 0), R.id.tv_comment_content).startsWith("这是一条新的评论"));
        assertEquals(1, StubServer.store().rows("comments", c -> c.get("content").getAsString().startsWith("这是一条新的评论")).size());
    }

    /** Pictures from the picker: one over 3 MB stops the submit; deleted, the other goes out compressed; the draft survives. */
    @Test
    public void commentPicturesAreCheckedCompressedAndUploaded() throws Exception {
        // A PNG of an 800 by 600 bitmap at quality 100. Its size on disk is later asserted to be
        // over 1 MB, so it must shrink before upload.
        File small = new File(app.getCacheDir(), "small.png");
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File big = new File(app.getCacheDir(), "big.jpg");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 4L << 20 is 4,194,304 bytes, over the 3 MB limit; setLength gives the file that size
            // without writing any content.
            f.setLength(4L << 20);
        }
        // big is listed first, so the picker shows it ahead of small.
        devicePictures(big, small);
        GameDetailInfoFragment detail = openGameDetail(101);
        FragmentActivity page = detail.getActivity();
        detail.getView().findViewById(R.id.btn_comment).performClick();
        idle();
        String words = "带图的评论，画面很精致，打击感也不错，推荐。";
        ((EditText) top(page, WriteCommentsFragment.class).getView().findViewById(R.id.et_content)).setText(words);
        // Backing out with text typed and reopening the screen checks that the draft is kept.
        page.onBackPressed();
        idle();
        detail.getView().findViewById(R.id.btn_comment).performClick();
        idle();
        WriteCommentsFragment write = top(page, WriteCommentsFragment.class);
        assertEquals(words, text(write.getView(), R.id.et_content));

        write.getView().findViewById(R.id.tv_action).performClick();
        // The picker was started for a result. It is launched for real, and its result code and
        // intent are then fed back to page with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        Activity picker = AppStart.launch(pick.intent);
        RecyclerView grid = firstRecycler(picker.findViewById(android.R.id.content));
        // Passing i - 1 cancels row()'s header offset, so adapter positions 0 and 1 are clicked.
        for (int i = 0; i < 2; i++) row(grid, i - 1).performClick();
        // The confirm control is reached by position, as the second child of the bar that is the
        // first child of the content root's first child.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        bar.getChildAt(1).performClick();
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView pics = write.getView().findViewById(R.id.rv_pic_list);
        // Two picked pictures give an item count of 3, so the adapter holds one item beyond the
        // pictures.
        assertEquals(3, pics.getAdapter().getItemCount());

        write.getView().findViewById(R.id.tv_pay).performClick();
        // Submitting with the 4 MB picture is refused. The toast is two strings joined around the
        // number 1.
        assertEquals(app.getString(2131820774) + 1 + app.getString(2131822199), ShadowToast.getTextOfLatestToast());
        row(pics, 0).findViewById(R.id.iv_image).performClick();
        // Tapping a picture opens PreviewActivity instead of removing it.
        assertEquals(PreviewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // row(pics, -1) reaches adapter position 0, which row()'s header offset would otherwise
        // skip; removing it leaves 2 items.
        row(pics, -1).findViewById(R.id.iv_remove).performClick();
        assertEquals(2, pics.getAdapter().getItemCount());
        write.getView().findViewById(R.id.tv_pay).performClick();
        // The post finishes asynchronously, so the test waits on the stored row itself rather than
        // on a fixed number of idle rounds.
        AccountTest.idleUntil(() -> !StubServer.store().rows("comments", c -> words.equals(c.get("content").getAsString())).isEmpty(), 300);
        JsonObject sent = StubServer.store().rows("comments", c -> words.equals(c.get("content").getAsString())).get(0);
        assertEquals(1, sent.getAsJsonArray("pics").size());
        // small is over 1 MB on disk, while the uploaded copy is at most 200 * 1024 = 204,800
        // bytes, so the upload was compressed, not sent as is.
        assertTrue(small.length() > 1 << 20);
        // Only one picture went out, the one left after the removal.
        assertTrue(sent.getAsJsonArray("pics").get(0).getAsJsonObject().get("size").getAsInt() <= 200 * 1024);
    }

    /** The device's picture library (MediaStore) as the picker reads it. */
    static void devicePictures(File... files) {
        // A single DATA column holding each file's path.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File f : files) rows.addRow(new Object[]{f.getPath()});
        // Every query to the MediaStore authority returns this same cursor, whatever its URI,
        // projection or selection, so the picker lists exactly these files in this order. The
        // other provider methods do nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }


    @Test
    public void gameQaListsQuestionsAndTheDetailTakesAnAnswerAndALike() throws Exception {
        GameDetailInfoFragment detail = openGameDetail(101);
        detail.getView().findViewById(R.id.tv_btn_question).performClick();
        idle();
        // The Q&A screen keeps its list in a child fragment, so the list is taken from that child
        // manager rather than found with top().
        GameQaChildListFragment qa = top(detail.getActivity(), GameQaCollListFragment.class)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof GameQaChildListFragment)
                .map(f -> (GameQaChildListFragment) f).findFirst().get();
        // Seeded question titles such as 问题3 must show in the list once it has loaded.
        assertTrue(texts(qa.getView()).stream().anyMatch(t -> t.contains("问题3")));

        RecyclerView questions = firstRecycler(qa.getView());
        row(questions, 0).performClick();
        idle();
        GameQaDetailFragment question = top(detail.getActivity(), GameQaDetailFragment.class);
        assertTrue(texts(question.getView()).stream().anyMatch(t -> t.contains("回答3-2")));

        // Opens the answer dialog. An empty send first must give only the warning toast.
        question.getView().findViewById(2131297731).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(2131297742).performClick();
        assertEquals(app.getString(2131821345), ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(2131296601)).setText("先把主线做完再刷副本");
        input.findViewById(2131297742).performClick();
        idle();
        assertTrue(texts(question.getView()).stream().anyMatch(t -> t.contains("先把主线做完再刷副本")));
        // After answering, the view with this id shows the matching resource string.
        assertEquals(app.getString(2131822066), text(question.getView(), 2131297590));

        // the first of two answers, liked with the footer on screen: its row, not the footer, is redrawn
        RecyclerView answers = firstRecycler(question.getView());
        View like = rowWith(answers, "先把主线做完再刷副本").findViewById(2131297897);
        // The like view is taken before scrolling, so the click hits that row's view once the
        // footer has been brought on screen.
        answers.scrollToPosition(answers.getAdapter().getItemCount() - 1);
        idle();
        like.performClick();
        idle();
        // The row is looked up again, since it may have been rebound. It reads 1, and the answer's
        // server row has one like.
        assertEquals("1", text(rowWith(answers, "先把主线做完再刷副本"), 2131297897));
        assertEquals(1, StubServer.store().rows("answers", x -> "先把主线做完再刷副本".equals(x.get("content").getAsString()))
                .get(0).getAsJsonArray("likes").size());

        // each player answers once: a second submit is refused
        ((EditText) input.findViewById(2131296601)).setText("再答一次");
        input.findViewById(2131297742).performClick();
        idle();
        assertEquals("你已回答过这个问题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askingAQuestionChecksItsLengthAndOpensItsDetail() throws Exception {
        // another player's solved question, not answered by this one, offers 我要提问
        JsonObject othersSolved = StubServer.store().rows("questions", q -> q.get("qid").getAsInt() == 8004).get(0).deepCopy();
        othersSolved.addProperty("uid", 1002);
        othersSolved.addProperty("content", "别人已解决的问题");
        StubServer.store().insertRow("questions", "qid", othersSolved);
        GameDetailInfoFragment detail = openGameDetail(101);
        detail.getView().findViewById(R.id.tv_btn_question).performClick();
        idle();
        GameQaChildListFragment qa = top(detail.getActivity(), GameQaCollListFragment.class)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof GameQaChildListFragment)
                .map(f -> (GameQaChildListFragment) f).findFirst().get();
        RecyclerView questions = firstRecycler(qa.getView());
        rowWith(questions, "别人已解决的问题").performClick();
        idle();
        View other = top(detail.getActivity(), GameQaDetailFragment.class).getView();
        // On another player's question this view is visible, and the button shows the ask string.
        assertEquals(View.VISIBLE, other.findViewById(2131297393).getVisibility());
        assertEquals(app.getString(2131821453), text(other, 2131296407));
        // Back pops the detail, so questions again belongs to the list on screen.
        detail.getActivity().onBackPressed();
        idle();
        rowWith(questions, "问题4").performClick();
        idle();
        // the user's own solved question offers to ask another
        GameQaDetailFragment solved = top(detail.getActivity(), GameQaDetailFragment.class);
        // On the user's own solved question, this button opens the question editor.
        solved.getView().findViewById(2131296406).performClick();
        idle();
        GameQuestionEditFragment ask = top(detail.getActivity(), GameQuestionEditFragment.class);
        EditText content = ask.getView().findViewById(R.id.content_edit_text);
        content.setText("怎么");
        ask.getView().findViewById(R.id.btn_submit).performClick();
        // 怎么 is two characters, so the submit only shows the length toast.
        assertEquals(app.getString(2131821398), ShadowToast.getTextOfLatestToast());
        content.setText("新手开局选什么职业好？");
        ask.getView().findViewById(R.id.btn_submit).performClick();
        idle();
        GameQaDetailFragment asked = top(detail.getActivity(), GameQaDetailFragment.class);
        // A new detail fragment is now on top, not the one for 问题4, and it shows the question just
        // asked.
        assertTrue(asked != solved);
        assertTrue(texts(asked.getView()).stream().anyMatch(t -> t.contains("新手开局选什么职业好？")));
    }


    @Test
    public void meOpensTheCommunityPageAndItsFootprints() throws Exception {
        // Visiting game 105 first is what later lets the footprint list lead back to gameid 105.
        openGameDetail(105);
        FragmentActivity page = openCommunityPage();
        CommunityUserFragment user = top(page, CommunityUserFragment.class);
        assertTrue(texts(user.getView()).contains("玩家一号"));
        ViewGroup track = user.getView().findViewById(R.id.layout_game_icon_container);
        // The last child of the icon strip opens the footprint list.
        track.getChildAt(track.getChildCount() - 1).performClick();
        idle();
        GameFootPrintFragment footprints = top(page, GameFootPrintFragment.class);
        assertTrue(texts(footprints.getView()).contains("武林群侠"));
        rowWith(firstRecycler(footprints.getView()), "武林群侠").findViewById(R.id.actionLayout).performClick();
        idle();
        // The footprint row opens a game detail whose arguments carry gameid 105, the game visited
        // at the start.
        assertEquals(105, top(page, GameDetailInfoFragment.class).getArguments().getInt("gameid"));
    }

    @Test
    public void userCommentCentreListsTheUsersCommentsAndTakesALike() throws Exception {
        FragmentActivity page = openCommunityPage();
        top(page, CommunityUserFragment.class).getView().findViewById(R.id.layout_comment).performClick();
        idle();
        // The comment list sits in a nested fragment, so find() searches the child managers
        // recursively.
        UserCommentListFragment comments = find(page.getSupportFragmentManager(), UserCommentListFragment.class);
        RecyclerView list = firstRecycler(comments.getView());
        View row = rowWith(list, "第12条评论");
        // Only this user's comments are listed, so 第11条评论 must not appear.
        assertTrue(texts(list).stream().noneMatch(t -> t.contains("第11条评论")));
        row.findViewById(2131297764).performClick();
        idle();
        // The comments row with cid 5012 gains exactly one like.
        assertEquals(1, likes("comments", "cid", 5012));
    }

    @Test
    public void userQaCentreListsTheAnsweredQuestions() throws Exception {
        FragmentActivity page = openCommunityPage();
        top(page, CommunityUserFragment.class).getView().findViewById(R.id.layout_qa).performClick();
        idle();
        UserQaCollapsingCenterFragment centre = top(page, UserQaCollapsingCenterFragment.class);
        assertTrue(texts(centre.getView()).contains("玩家一号"));
        AccountTest.tap(centre.getView(), R.id.ll_qa_center_answered);
        idle();
        UserQaCollapsingListFragment answered = top(page, UserQaCollapsingListFragment.class);
        assertTrue(texts(answered.getView()).stream().anyMatch(t -> t.contains("问题1")));
    }

    /**
     * Depth-first: a matching fragment in this manager is returned before its own children are
     * searched. The result is null when nothing matches at any depth.
     */
    static <T> T find(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    // ---- helpers ----

    /** Me tab, then the user card (vUserAction): the community page in FragmentHolderActivity. */
    FragmentActivity openCommunityPage() throws Exception {
        // The Me tab is opened and idled first, so the user card exists before it is clicked.
        main.findViewById(R.id.tab_me).performClick();
        idle();
        main.findViewById(R.id.vUserAction).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        FragmentActivity holder = (FragmentActivity) AppStart.launch(next);
        idle();
        return holder;
    }

    static RecyclerView firstRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }


    /** A game row's click on the home page: BaseFragment.goGameDetail, in FragmentHolderActivity. */
    GameDetailInfoFragment openGameDetail(int gameid) throws Exception {
        // The last added BaseFragment in main's manager is used as the home page; if none is
        // added, home stays null and the call below throws.
        BaseFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && f.isAdded()) home = (BaseFragment) f;
        }
        // goGameDetail starts the holder from main, so the intent is read from main's
        // started-activity queue.
        home.goGameDetail(gameid, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        FragmentActivity holder = (FragmentActivity) AppStart.launch(next);
        idle();
        return top(holder, GameDetailInfoFragment.class);
    }

    static <T> T top(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last match rather than the first, since the newest screen comes last in
            // the manager's list. The result is null when nothing matches.
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    static void idle() throws InterruptedException {
        // 25 rounds of 200 ms give the main looper 5 seconds of simulated time. The short real
        // sleep lets background threads post their results, and AppStart.settle runs between
        // rounds.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            AppStart.settle();
        }
    }

    /** The row at a data position of a list (laid out on a phone-sized screen; a header counts). */
    static View row(RecyclerView list, int position) {
        // A fixed 1080 by 4000 layout makes the list bind rows even if it was never laid out on
        // screen. A position outside that height stays unbound and null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Adding one skips a single header: data position 0 is adapter position 1.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position + 1);
        return holder == null ? null : holder.itemView;
    }

    /** The data position of the comment row whose text starts with the given words. */
    static int rowOf(RecyclerView list, String start) {
        // Stops one short of the item count because row() adds one. With 10 items, i runs 0 to 8,
        // which maps to adapter positions 1 to 9.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View r = row(list, i);
            TextView content = r == null ? null : r.findViewById(R.id.tv_comment_content);
            if (content != null && content.getText().toString().startsWith(start)) return i;
        }
        // Throws rather than returning -1, so a missing comment fails at the search itself.
        throw new AssertionError("no row " + start);
    }

    /** The row (any adapter position) showing the given words. */
    static View rowWith(RecyclerView list, String words) {
        // Called only for its layout, so holders exist before the loop. Unlike row(), every
        // adapter position is tried here, header included.
        row(list, 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).stream().anyMatch(t -> t.contains(words))) return holder.itemView;
        }
        throw new AssertionError("no row " + words);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visible texts of a screen, laid out on a phone-sized window. */
    static List<String> texts(View root) {
        // The same fixed layout as row(), so rows inside lists are bound before their texts are
        // gathered.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static void collect(View v, List<String> out) {
        // Every TextView counts, EditText and Button included, and visibility is never checked, so
        // text in hidden views is collected too.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static int likes(String table, String idField, int id) {
        // Takes the first row whose idField equals id. If no row matches, get(0) throws.
        JsonObject row = StubServer.store().rows(table, x -> x.get(idField).getAsInt() == id).get(0);
        return row.getAsJsonArray("likes").size();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones. The cast to T is unchecked, so a wrong type fails where the caller uses the value.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
