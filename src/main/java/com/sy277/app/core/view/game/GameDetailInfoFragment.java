/*
 * Drives a game detail screen. The header shows the game's icon, name, labels, size, summary,
 * discount and play or question counts. Below it sit three pager tabs: a details list, a paged
 * comment list and a paged trade list. initView reads the arguments, finds and wires the views in
 * initViews, then calls reloadAll, which fires the game-info, trade and comment requests. Their
 * callbacks fill gameInfo, which most handlers need non-null, and the list adapters. commentPage
 * and tradePage track paging, where 1 clears the list and -1 stops further loads. Download
 * progress comes from DownloadController: refreshDownloadState registers a per-task listener on a
 * worker thread and posts every view update back to the UI thread. Favoriting, comment likes and
 * replies, reports and card fetches go through the view model and patch local state instead of
 * reloading.
 */
package com.sy277.app.core.view.game;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.am;
import com.bytedance.bdtracker.ao;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.bdtracker.eq;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.bdtracker.kd;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.SpHelper;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.vt;
import com.bytedance.bdtracker.zl;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.game277.btgame.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.adapter.SimplePagerAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentListVo;
import com.sy277.app.core.data.model.game.GameDataVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GetCardInfoVo;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;
import com.sy277.app.core.data.model.game.detail.GameCardListVo;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.core.data.model.game.detail.GameLikeListVo;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;
import com.sy277.app.core.data.model.game.detail.GameServerListVo;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.PayCardInfoFragment;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.community.comment.WriteCommentsFragment;
import com.sy277.app.core.view.community.comment.holder.CommentItemHolder;
import com.sy277.app.core.view.community.qa.GameQaCollListFragment;
import com.sy277.app.core.view.game.holder.GameActivityItemHolder;
import com.sy277.app.core.view.game.holder.GameCardItemHolder;
import com.sy277.app.core.view.game.holder.GameDesItemHolder;
import com.sy277.app.core.view.game.holder.GameLikeItemHolder;
import com.sy277.app.core.view.game.holder.GameRebateItemHolder;
import com.sy277.app.core.view.game.holder.GameServerItemHolder;
import com.sy277.app.core.view.game.holder.GameTryItemHolder;
import com.sy277.app.core.view.game.holder.GameWelfareItemHolder;
import com.sy277.app.core.view.invite.InviteFriendFragment;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.transaction.TransactionGoodDetailFragment;
import com.sy277.app.core.view.transaction.holder.TradeItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;
import com.sy277.app.download.DownloadController;
import com.sy277.app.download.DownloadDao;
import com.sy277.app.download.DownloadInfo;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.PackageUtils;
import com.sy277.app.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GameDetailInfoFragment extends BaseFragment<GameViewModel> implements View.OnClickListener {

    /**
     * Starts as the simple class name; initView appends "_" plus the game id when arguments are
     * present, so each game's fragment gets its own tag.
     */
    private String tag = GameDetailInfoFragment.class.getSimpleName();
    /**
     * Used both as the trade request size and as the short-page threshold for both lists: any page
     * with fewer items than this ends paging.
     */
    private int pageSize = 12;
    /**
     * Sent as the comment request size. handleCommentList measures a short page against pageSize
     * rather than this field; with both at 12, a comment page of fewer than 12 items ends paging.
     */
    private int commentPageSize = 12;

    /**
     * gameId and gameType come from the bundle in initView. loadGameInfo later overwrites gameType
     * with the server value. Type 1 enables labels, trial info and plain top labels and hides the
     * discount. Type 3 opens a browser instead of downloading and hides the size.
     */
    protected int gameId;
    protected int gameType;
    /**
     * sdkPackageName and fromSdk are only forwarded to the card dialog in fetchCard and
     * fetchCardExchange.
     */
    protected String sdkPackageName;
    protected boolean fromSdk;


    private String gameName;
    /**
     * Mirrors the favorite button. updateFavoriteButton is its only writer, and the button's click
     * handler reads it to choose between favoriting and unfavoriting.
     */
    boolean favorited = false;//true：已收藏，false：未收藏

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout headerLayout;
    private TextView hiddenTitleView;
    private AppBarLayout appBarLayout;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView coverImage;
    private SimplePagerAdapter pagerAdapter;
    private ImageView gameIconView;
    private TextView gameNameView;
    private LinearLayout topLabelsLayout;
    private TextView sizeView;
    private View sizeDivider;
    private TextView summaryView;
    private FrameLayout labelsContainer;
    private FlexboxLayout labelsFlexbox;
    private FrameLayout discountContainer;
    private LinearLayout discountLayout;
    private TextView discountView;
    private TextView flashDiscountBadge;
    private LinearLayout priceLayout;
    private TextView playCountView;
    private TextView questionCountView;
    private TextView questionButton;
    private TextView favoriteButton;
    private FrameLayout downloadButton;
    private TextView commentButton;
    private ProgressBar downloadProgressBar;
    private TextView downloadStateText;
    private ImageView downloadIcon;
    private ImageView inviteIcon;
    private View floatingView;
    private FrameLayout writeCommentTipView;
    /**
     * Records which tab positions have already had their badge margin set, so showTabBadge calls
     * setMsgMargin once per tab while the count itself can be updated on every call.
     */
    private SparseArray<Boolean> tabBadgeShown = new SparseArray<>();

    private XRecyclerView commentRecyclerView;
    private BaseRecyclerAdapter commentAdapter;

    private BaseRecyclerAdapter tradeAdapter;
    private XRecyclerView tradeRecyclerView;
    private BaseRecyclerAdapter detailAdapter;
    private RecyclerView detailRecyclerView;
    /**
     * Created lazily on the first successful card response in fetchCard or fetchCardExchange and
     * reused after that.
     */
    private eq cardDialog;

    /**
     * Null until the first successful loadGameInfo response; click handlers and openCardInfo
     * return early while it is null.
     */
    private GameInfoVo gameInfo;

    /**
     * Page counters for the two paged lists: 1 makes the next response replace the list,
     * onLoadMore increments them, and -1 marks that no more pages exist so onLoadMore does
     * nothing.
     */
    private int commentPage;
    private int tradePage;
    /**
     * Holds the showToast flag of the most recent requestFavorite call; the response callback
     * reads this field, not the argument, to decide whether to show messages.
     */
    private boolean favoriteRequested;
    /**
     * Time of the last accepted download click, in milliseconds; startDownload drops clicks that
     * arrive within 500 ms of it.
     */
    private long lastClickTime = 0L;

    /**
     * Convenience factory for callers outside the SDK flow: isFromSdk is false and the package
     * name becomes the empty string.
     */
    public static GameDetailInfoFragment newInstance(int gameID, int gameType) {
        return newInstanceWithFlag(gameID, gameType, false);
    }

    public static GameDetailInfoFragment newInstanceWithFlag(int gameID, int gameType, boolean isFromSdk) {
        return newInstanceWithArgs(gameID, gameType, isFromSdk, "");
    }

    /**
     * The bundle keys written here are the ones initView reads back, so any rename must change
     * both places.
     */
    public static GameDetailInfoFragment newInstanceWithArgs(int gameID,
                                                             int gameType,
                                                             boolean isFromSdk,
                                                             String sdkPackageName) {
        GameDetailInfoFragment fragment = new GameDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameID);
        bundle.putInt("game_type", gameType);
        bundle.putBoolean("isFromSDK", isFromSdk);
        bundle.putString("SDKPackageName", sdkPackageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Finds the comment with the given cid, sets me_like and raises like_count by exactly one,
     * then redraws that row. The counter is incremented before the id test, so the notified
     * position is the list index plus one; for example, a match at index 2 notifies position 3.
     * Any exception during the walk is printed and the list is left as it was.
     */
    private void markCommentLiked(int commentId, int meLike) {
        // Does nothing when the comment list has not been built yet or when vr.b().g() returns
        // false.
        if (commentAdapter == null || !vr.b().g()) return;
        try {
            List<CommentInfoVo.DataBean> items = (List<CommentInfoVo.DataBean>) commentAdapter.getData();
            int i = 0;
            for (CommentInfoVo.DataBean item : items) {
                i++;
                if (item.getCid() == commentId) {
                    item.setMe_like(meLike);
                    item.setLike_count(item.getLike_count() + 1);
                    commentAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a reply locally from the current user's id, nickname and icon taken from vr.b().e(),
     * attaches it to the comment with the matching cid and raises reply_count by one, so the row
     * updates without refetching the comment page.
     */
    private void addCommentReply(String text, int commentId) {
        if (commentAdapter == null || !vr.b().g()) return;
        int userId = vr.b().e().getUid();
        String userName = vr.b().e().getUser_nickname();
        String userIcon = vr.b().e().getUser_icon();
        try {
            List<CommentInfoVo.DataBean> items = (List<CommentInfoVo.DataBean>) commentAdapter.getData();
            int i = 0;
            for (CommentInfoVo.DataBean item : items) {
                i++;
                if (item.getCid() == commentId) {
                    CommentInfoVo.ReplyInfoVo reply = new CommentInfoVo.ReplyInfoVo();
                    reply.setCid(commentId);
                    reply.setContent(text);
                    reply.setUid(userId);
                    CommunityInfoVo userInfo = new CommunityInfoVo();
                    userInfo.setUser_id(userId);
                    userInfo.setUser_nickname(userName);
                    userInfo.setUser_icon(userIcon);
                    reply.setCommunity_info(userInfo);
                    item.setReply_count(item.getReply_count() + 1);
                    // A comment with no reply list gets a new one-element list; otherwise the new
                    // reply is inserted at index 0 so it shows first.
                    if (item.getReply_list() == null) {
                        List<CommentInfoVo.ReplyInfoVo> replyList = new ArrayList<>();
                        replyList.add(reply);
                        item.setReply_list(replyList);
                    } else {
                        item.getReply_list().add(0, reply);
                    }

                    // Uses the same index-plus-one position as markCommentLiked.
                    commentAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新标签颜色
    private void refreshTabBadges() {
        if (tabLayout == null) return;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            MsgView msgView = tabLayout.getMsgView(i);
            if (msgView == null) continue;
            styleTabBadge(msgView, false);
        }
    }

    /**
     * Works on a new thread and looks up the download task for this game's id. When a task exists,
     * it registers a listener that maps task states to the button text and progress bar on the UI
     * thread. When there is none, it shows installed or not-installed text based on the client
     * package. It is called from initData, onResume, onHiddenChanged, event 20030, after loading
     * game info and shortly after startDownload.
     */
    private void refreshDownloadState() {
        if (gameInfo == null) return;
        new Thread(() -> {
            // The task key is the game id as a string, with "0" used when the id is 0;
            // startDownload stores tasks under the same String.valueOf key.
            String thisGameId = "0";
            if (gameInfo.getGameid() != 0) thisGameId = gameInfo.getGameid() + "";
            DownloadInfo info = DownloadController.Companion.getTask(thisGameId);
            if (info != null) {
                // The task id is recorded and a listener stored under it; onStop calls
                // DownloadController.Companion.clear(), and the next onResume or onHiddenChanged
                // runs this method again to register a fresh listener.
                DownloadController.Companion.getTaskIds().add(info.taskId);
                DownloadController.Companion.getListeners().put(info.taskId, (state, downloaded, total) ->
                        _mActivity.runOnUiThread(() -> {
                            // States not listed here leave the button as it is.
                            switch (state) {
                                case 2://正在下载
                                    downloadProgressBar.setVisibility(View.VISIBLE);
                                    //按万分比换算，再插入小数点得到两位小数的百分比
                                    String per = String.valueOf(downloaded * 10000L / total);
                                    String perShow;
                                    // Inserts the decimal point by digit count: 5 becomes "0.05",
                                    // 45 becomes "0.45", 345 becomes "3.45" and 1234 becomes
                                    // "12.34".
                                    switch (per.length()) {
                                        case 1:
                                            perShow = "0.0" + per;
                                            break;
                                        case 2:
                                            perShow = "0." + per;
                                            break;
                                        case 3:
                                            StringBuffer stringBuffer = new StringBuffer(per);
                                            stringBuffer.insert(1, ".");
                                            perShow = stringBuffer.toString();
                                            break;
                                        case 4:
                                            StringBuffer stringBuffers = new StringBuffer(per);
                                            stringBuffers.insert(2, ".");
                                            perShow = stringBuffers.toString();
                                            break;
                                        // Five or more digits means 10000 basis points or more,
                                        // i.e. the whole file, which is shown as "100".
                                        default:
                                            perShow = "100";
                                            break;
                                    }
                                    downloadStateText.setText(getStr(2131822071) + perShow + "%");
                                    // The bar works on raw byte counts, while the text shows the
                                    // two-decimal percentage computed above.
                                    downloadProgressBar.setMax(total);
                                    downloadProgressBar.setProgress(downloaded);
                                    break;
                                // For this state the text depends on whether the task's recorded
                                // package is already installed.
                                case 8:
                                    downloadProgressBar.setVisibility(View.GONE);
                                    if (AppUtils.isAppInstalled(info.packageName))
                                        downloadStateText.setText(2131821107);
                                    else
                                        downloadStateText.setText(getStr(2131820578));
                                    break;
                                case 1:
                                    downloadProgressBar.setVisibility(View.GONE);
                                    downloadStateText.setText(getStr(2131820763));
                                    break;
                                case 4:
                                    downloadProgressBar.setVisibility(View.GONE);
                                    downloadStateText.setText(getStr(2131821088));
                                    break;
                                case 16:
                                    downloadProgressBar.setVisibility(View.GONE);
                                    downloadStateText.setText(getStr(2131821168));
                                    break;
                            }
                        }));
            } else {
                // With no task and an empty client package name, the button text is left
                // unchanged.
                if (!TextUtils.isEmpty(gameInfo.getClient_package_name())) {
                    if (AppUtils.isAppInstalled(gameInfo.getClient_package_name()))
                        _mActivity.runOnUiThread(() -> {
                            downloadProgressBar.setVisibility(View.GONE);
                            downloadStateText.setText(getStr(2131821107));
                        });
                    else _mActivity.runOnUiThread(() -> {
                        downloadProgressBar.setVisibility(View.GONE);
                        downloadStateText.setText(getStr(2131821168));
                    });
                }
            }
        }).start();
    }

    //设置AppBar监听
    private void setupAppBarListener() {
        // The listener reacts in two ways: the state callback a switches between the expanded and
        // collapsed header looks, and onOffsetChanged fades the header background while gating
        // pull-to-refresh.
        appBarLayout.addOnOffsetChangedListener(new vt() {
            @Override
            public void a(AppBarLayout appBarLayout, vt.a state) {
                switch (state) {
                    // The IDLE case clears the collapsed title while the bar moves, so the game
                    // name appears only when the bar is fully collapsed.
                    case EXPANDED://展开全部
                        applyExpandedStyle();
                        break;
                    case COLLAPSED://折叠
                        applyCollapsedStyle();
                        break;
                    case IDLE://正在展开或折叠
                        setCollapsedTitle("");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only at offset 0, with the app bar fully expanded, so
                // a downward drag on a collapsed bar expands it instead of starting a refresh.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
                // Maps the scrolled fraction to an alpha byte for a white header. Offset -150 on a
                // range of 300 gives 127.5, which rounds to 128 and becomes hex "80" and the color
                // "#80FFFFFF". Offset -10 gives 8.5, which rounds to 9 and becomes hex "9", padded
                // to "09".
                int alpha = Math.round(Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange() * 255);
                String hex = Integer.toHexString(alpha).toUpperCase();
                if (hex.length() == 1) hex = "0" + hex;
                String color = "#" + hex + "FFFFFF";
                // A color string that Color.parseColor rejects is caught and printed, and the
                // background keeps its previous value.
                try {
                    headerLayout.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passes the offset on to vt's own onOffsetChanged handling.
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });
        // Sets the expanded look right away, before the first offset event arrives.
        applyExpandedStyle();
    }

    /**
     * Only type 1 games show the flexbox labels: the box is cleared, then one view per label is
     * added. Other types, or an empty or null label list, hide the container.
     */
    private void showGameLabels() {
        if (gameType == 1) {
            labelsFlexbox.removeAllViews();
            if (labelsContainer != null && labelsFlexbox != null) {
                if (gameInfo.getGame_labels() != null && gameInfo.getGame_labels().size() > 0) {
                    labelsContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < gameInfo.getGame_labels().size(); i++) {
                        View labelView = createLabelView(gameInfo.getGame_labels().get(i));
                        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The margins are dp values converted to pixels; at density 3 this gives
                        // 12 px on the sides and 9 px above and below.
                        params.setMargins((int) (4 * density), (int) (3 * density), (int) (4 * density), (int) (3 * density));
                        labelsFlexbox.addView(labelView, params);
                    }
                } else {
                    labelsContainer.setVisibility(View.GONE);
                }
            }
        } else {
            labelsContainer.setVisibility(View.GONE);
        }
    }

    //应用折叠样式
    private void applyCollapsedStyle() {
        LinearLayout linearLayout = headerLayout;
        linearLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131100137));

        setTitleBackIcon(2131623945);

        inviteIcon.setImageResource(2131624176);
        downloadIcon.setImageResource(2131624051);
        setIconTint(0xFFCCCCCC);
        setCollapsedTitle(gameName);
    }

    /**
     * The first page of an empty result replaces the list with an empty-state item, and a later
     * empty page appends a no-more footer. Both end paging with -1. A non-empty page 1 clears the
     * old rows before adding. A page shorter than pageSize also ends paging; for example, page 1
     * with 5 items stops at 5, while a full page 2 of 12 lets the next scroll request page 3. A
     * response whose state is not OK passes its message to vo.a and leaves the list untouched.
     */
    private void handleCommentList(CommentListVo data) {
        if (data == null) return;
        if (data.isStateOK()) {
            if (data.getData() == null || data.getData().isEmpty()) {
                if (commentPage == 1) {
                    commentAdapter.clearItems();
                    EmptyDataVo emptyDataVo = new EmptyDataVo(2131624337);
                    emptyDataVo.setLayout(2);
                    emptyDataVo.setPaddingTop((int) (24 * density));
                    commentAdapter.addData(emptyDataVo);
                } else commentAdapter.addData(new NoMoreDataVo());
                commentPage = -1;
                commentRecyclerView.setNoMore(true);
            } else {
                if (commentPage == 1) commentAdapter.clearItems();

                commentAdapter.addAll(data.getData());
                if (data.getData().size() < pageSize) {
                    commentPage = -1;
                    commentRecyclerView.setNoMore(true);
                    if (commentPage > 1) commentAdapter.addData(new NoMoreDataVo());
                }
            }
            commentAdapter.notifyDataSetChanged();
        } else vo.a(_mActivity, data.getMsg());
    }

    /**
     * Keeps the write-comment tip hidden at setup. Tapping it saves true under
     * SP_GAME_DETAIL_WRITE_COMMENT_TIPS in the SP_COMMON_NAME store and hides it again.
     */
    private void setupWriteCommentTip() {//设置写评论提示
        SpHelper helper = new SpHelper(_mActivity, "SP_COMMON_NAME");
        helper.getBooleanOr("SP_GAME_DETAIL_WRITE_COMMENT_TIPS", false);
        writeCommentTipView.setVisibility(View.GONE);
        writeCommentTipView.setOnClickListener((v) -> {
            helper.putBoolean("SP_GAME_DETAIL_WRITE_COMMENT_TIPS", true);
            writeCommentTipView.setVisibility(View.GONE);
        });
    }

    //应用展开样式
    private void applyExpandedStyle() {
        headerLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131100135));
        setTitleBackIcon(2131623947);
        inviteIcon.setImageResource(2131624177);
        downloadIcon.setImageResource(2131624052);
        setIconTint(0x00CCCCCC);
    }

    /**
     * Hides the price layout in every case, and hides the discount block for type 1 games. For
     * other types, showDiscount() chooses the look: 0 hides the block, 1 shows the plain discount
     * with the flash badge, and 2 shows a two-line flash-over-normal discount. Any other value
     * keeps the text bindGameInfo already set.
     */
    private void showDiscount() {
        priceLayout.setVisibility(View.GONE);
        if (1 == gameType) {
            discountContainer.setVisibility(View.GONE);
        } else {
            discountContainer.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            try {
                if (gameInfo.showDiscount() == 0) {
                    discountContainer.setVisibility(View.GONE);
                } else if (gameInfo.showDiscount() == 1) {
                    discountView.setText(String.valueOf(gameInfo.getDiscount()));
                    flashDiscountBadge.setVisibility(View.VISIBLE);
                    discountContainer.setBackgroundResource(2131624049);
                } else if (gameInfo.showDiscount() == 2) {
                    flashDiscountBadge.setVisibility(View.GONE);
                    discountContainer.setBackgroundResource(2131624050);
                    String normalDiscount = gameInfo.getDiscount() + getStr(2131822206);
                    String flashDiscount = gameInfo.getFlash_discount() + getStr(2131822206);
                    // Example with flash discount 5.5, normal discount 8 and suffix S: the text is
                    // "5.5S\n8S". Characters 0 to 4 get the 17 dip size. The span from index 4,
                    // which includes the newline, to the end gets 12 dip and a strikethrough,
                    // marking the normal discount as replaced.
                    SpannableString spannableString = new SpannableString(flashDiscount + "\n" + normalDiscount);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(17, true);
                    spannableString.setSpan(absoluteSizeSpan, 0, flashDiscount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(12, true);
                    spannableString.setSpan(absoluteSizeSpan2, flashDiscount.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StrikethroughSpan(), flashDiscount.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    discountView.setMovementMethod(LinkMovementMethod.getInstance());
                    discountView.setText(spannableString);
                }
                discountView.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
                discountContainer.setVisibility(View.GONE);
            }
        }
    }

    //请求收藏游戏
    private void requestFavorite(boolean showToast, int gameId, int type) {//showToast为true，给收藏，并提示；false仅给收藏
        if (viewModel != null) {
            this.favoriteRequested = showToast;
            viewModel.subscribeGame(gameId, type, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            updateFavoriteButton(true);//显示已收藏
                            if (gameInfo != null) {
                                gameInfo.setIs_favorite(1);
                            }
                            if (favoriteRequested)
                                vo.l(_mActivity, 2131821708);
                        } else if (favoriteRequested)
                            vo.a(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Fills the header from gameInfo and then calls the discount, label, favorite, tab-count and
     * stats binders, so it has to run after gameInfo is set. gameName is stored here for the
     * collapsed title.
     */
    private void bindGameInfo() {
        if (gameInfo == null) return;
        if (sizeDivider != null) sizeDivider.setVisibility(View.VISIBLE);
        gameName = gameInfo.getGamename();
        Log.e("EEE", gameInfo.getNeed_split_apk() + "");
        Log.e("EEE", gameInfo.getGame_download_url() + "");
        GlideLoader.loadRounded(_mActivity, gameInfo.getGameicon(), gameIconView);
        // Glide refuses to start a load for a destroyed activity, so the cover bitmap is requested
        // only while the activity is alive; the bitmap is then passed to TimeUtils.setBitmap for
        // the cover image.
        if (!_mActivity.isDestroyed()) {
            Glide.with(_mActivity)
                    .asBitmap()
                    .load(gameInfo.getGameicon())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource != null) TimeUtils.setBitmap(coverImage, resource);
                        }
                    });
        }
        if (gameNameView != null) gameNameView.setText(gameInfo.getGamename());
        bindTopLabels();
        if (sizeView != null) {
            // The size is shown in megabytes, e.g. 356.5 appears as "356.5M"; for H5 games (type
            // 3), or when the size is exactly 0.0, the size and its divider are hidden.
            sizeView.setText(gameInfo.getClient_size() + "M");
            if (gameType == 3 || gameInfo.getClient_size() == 0.0F) {
                if (sizeDivider != null) sizeDivider.setVisibility(View.GONE);
                sizeView.setVisibility(View.GONE);
            }
        }
        if (summaryView != null) {
            summaryView.setText("\"" + gameInfo.getGame_summary() + "\"");
            // An empty summary also hides the size divider, even when the size itself is visible.
            if (TextUtils.isEmpty(gameInfo.getGame_summary())) {
                sizeDivider.setVisibility(View.GONE);
            }
        }
        if (discountView != null) {
            discountView.setText(String.valueOf(gameInfo.getDiscount()));
        }
        // Runs after the plain discount text above is set, so case 2 or the exception path in
        // showDiscount overrides it.
        showDiscount();
        showGameLabels();
        // Only is_favorite == 1 counts as favorited; any other value shows the button as not
        // favorited.
        updateFavoriteButton(gameInfo.getIs_favorite() == 1);
        updateTabCounts();
        bindStatsText();
    }

    //绑定状态文本
    private void bindStatsText() {
        if (gameInfo.getPlay_count() == 0) {
            playCountView.setText(getStr(2131822108));
        } else {
            StringBuilder playcountStr = new StringBuilder();
            String pcount = gameInfo.getPlayCountStr();
            playcountStr.append(getStr(2131822087));
            int start = playcountStr.toString().length();
            playcountStr.append(pcount);
            int end = playcountStr.toString().length();
            playcountStr.append(getStr(2131821499));
            SpannableString ss = new SpannableString(playcountStr.toString());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFA200"));
            ss.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int playcountTextSize = (int) (density * 17);
            if (pcount.endsWith(getStr(2131821841))) {
                ss.setSpan(new AbsoluteSizeSpan(playcountTextSize), start, end - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new AbsoluteSizeSpan(playcountTextSize), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            playCountView.setText(getStr(2131821850));
        }

        int answerCount = gameInfo.getAnswer_count();
        int questionCount = gameInfo.getQuestion_count();

        // With no questions a fixed resource text is shown. Otherwise an HTML resource template is
        // filled with the question count and then the answer count, both formatted by
        // TimeUtils.formatCount.
        if (questionCount == 0) {
            questionCountView.setText(getStr(2131822109));
        } else {
            questionCountView.setText(Html.fromHtml(_mActivity.getResources().getString(2131821714, TimeUtils.formatCount(questionCount), TimeUtils.formatCount(answerCount))));
        }
    }

    //绑定动作视图
    private void bindActionViews() {
        favoriteButton = (TextView) findView(R.id.tv_favor);
        downloadButton = (FrameLayout) findView(R.id.download_btn_layout);
        downloadProgressBar = (ProgressBar) findView(R.id.progress_bar);
        ImageView downloadMaskImage = (ImageView) findView(R.id.iv_mask);
        downloadStateText = (TextView) findView(R.id.tv_state_text);
        commentButton = (TextView) findView(R.id.btn_comment);
        if (downloadButton != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(39 * density);
            drawable.setColor(ContextCompat.getColor(_mActivity, 2131099870));
            downloadButton.setBackground(drawable);
        }
        // The button and the progress bar both route to onClick, which treats both ids as a
        // download click, so a tap counts even when the bar is drawn over the button.
        if (downloadButton != null && downloadProgressBar != null) {
            downloadButton.setOnClickListener(this);
            downloadProgressBar.setOnClickListener(this);
        }

        if (downloadStateText != null) {
            if (gameType == 3) {//如果为H5游戏
                downloadStateText.setText(getStr(2131821106));
            } else {
                setDefaultDownloadText();
            }
        }

        // Taps are ignored until game info has loaded; the current favorited flag picks unfavorite
        // or favorite.
        favoriteButton.setOnClickListener(v -> {
            if (!isAlive()) return;
            if (gameInfo == null) return;
            if (favorited) {
                requestUnfavorite(gameId);
            } else {
                requestFavorite(true, gameId, 1);
            }
        });
        // Before any data arrives, favorited is still false, so the button starts in the
        // not-favorited look.
        updateFavoriteButton(favorited);
        commentButton.setOnClickListener(v -> {
            if (!isAlive()) return;
            if (gameInfo == null) return;
            // Request code 1092 is the one onFragmentResult matches to reload comments from page 1
            // after an OK result.
            startForResult(WriteCommentsFragment.newInstance(
                    String.valueOf(gameId), gameInfo.getGamename()), 1092);
        });
    }

    //设置默认下载文本
    private void setDefaultDownloadText() {
        if (downloadStateText != null) {
            downloadStateText.setText("" + getStr(2131821168));
        }
    }

    /**
     * Finds the header info views, then sets up the question button, the app bar listener and the
     * comment tip. The order matters: setupQuestionButton writes to the play and question count
     * views found just before it, and setupAppBarListener's initial applyExpandedStyle needs the
     * header, invite and download icon views.
     */
    private void bindInfoViews() {
        gameIconView = (ImageView) findView(R.id.iv_icon);
        gameNameView = (TextView) findView(R.id.tv_name);
        topLabelsLayout = (LinearLayout) findView(R.id.container_labels);
        sizeView = (TextView) findView(R.id.tv_size);
        sizeDivider = findView(R.id.view_1);
        summaryView = (TextView) findView(R.id.tv_summary);
        labelsContainer = (FrameLayout) findView(R.id.container_game_labels);
        labelsFlexbox = (FlexboxLayout) findView(R.id.labelsContainer);
        discountContainer = (FrameLayout) findView(R.id.discountContainer);
        discountLayout = (LinearLayout) findView(R.id.discountLayout);
        discountView = (TextView) findView(R.id.discountView);
        flashDiscountBadge = (TextView) findView(R.id.badgeDiscount);
        priceLayout = (LinearLayout) findView(R.id.layout_price);
        LinearLayout statsLayout = (LinearLayout) findView(R.id.topInfo);
        playCountView = (TextView) findView(R.id.tv_user_play_time);
        questionCountView = (TextView) findView(R.id.tv_question_count);
        questionButton = (TextView) findView(R.id.tv_btn_question);
        setupQuestionButton();
        setupAppBarListener();
        setupWriteCommentTip();
    }

    //绑定邀请和下载视图
    private void bindInviteAndDownloadViews() {
        FrameLayout inviteTipLayout = (FrameLayout) findView(R.id.tip_invite);
        downloadIcon = (ImageView) findView(R.id.iv_download);
        floatingView = findView(R.id.v_red_point);
        inviteIcon = (ImageView) findView(R.id.iv_invite);
        if (inviteIcon != null) {
            inviteIcon.setOnClickListener(view -> {
                if (!isAlive()) return;
                // When am.a() is true, a cached invite dialog is shown if inviteHelper and
                // inviteInfo are both present; otherwise a loading state starts and
                // viewModel.recordGameSearch is called with the state event key. When am.a() is
                // false, the invite friend screen opens instead.
                if (am.a()) {
                    if (inviteHelper != null && inviteInfo != null) {
                        inviteHelper.showInviteDialog(inviteInfo);
                        return;
                    }
                    if (viewModel != null) {
                        showLoading();
                        viewModel.recordGameSearch((String) getStateEventKey());
                    }
                } else {
                    start(new InviteFriendFragment());
                }
            });
        }
        // The invite icon is hidden right after its listener is set, so the handler above runs
        // only if something else makes the icon visible again.
        inviteIcon.setVisibility(View.GONE);
        if (downloadIcon != null) {
            downloadIcon.setOnClickListener(view -> {
                if (!isAlive()) return;
                start(new GameDownloadManagerFragment());
            });
        }
    }

    //绑定顶部标签
    private void bindTopLabels() {
        topLabelsLayout.removeAllViews();
        for (int i = 0; i < gameInfo.getTop_labels().size(); i++) {
            View labelView = gameType == 1 ? createPlainLabelView(gameInfo.getTop_labels().get(i)) : createLabelView(gameInfo.getTop_labels().get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, (int) (density * 6), 0);
            topLabelsLayout.addView(labelView, params);
        }
    }

    /**
     * Finds the shared header views, then binds the invite and download views, the info views and
     * the action views in that order, configures the swipe refresh and builds the three-tab pager.
     * initView calls reloadAll only after this, since the response callbacks write into these
     * views and adapters.
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        appBarLayout = (AppBarLayout) findView(R.id.appBarLayout);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findView(R.id.collapsingToolbarLayout);
        coverImage = (ImageView) findView(R.id.iv_gamedetail_img);
        headerLayout = (LinearLayout) findView(R.id.headerLayout);
        hiddenTitleView = (TextView) findView(R.id.toolbarTitle);
        hiddenTitleView.setVisibility(View.GONE);
        FrameLayout tipLayout = (FrameLayout) findView(2131296714);
        tabLayout = (SlidingTabLayout) findView(R.id.tabLayout);
        viewPager = (ViewPager) findView(R.id.vpager);
        writeCommentTipView = (FrameLayout) findView(R.id.tip_write_comment);

        setToolbarTitle("");

        bindInviteAndDownloadViews();
        bindInfoViews();
        bindActionViews();
        refreshLayout.setColorSchemeResources(2131099870, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Passing true lets the spinner scale in, starting 20 px above the top and resting at 100
        // px.
        refreshLayout.setProgressViewOffset(true, -20, 100);
        // A pull-to-refresh gesture reloads the game info and both paged lists from page 1.
        refreshLayout.setOnRefreshListener(this::reloadAll);
        setupPager();
    }

    //更新收藏按钮
    private void updateFavoriteButton(boolean isFavorite) {
        if (favoriteButton == null) return;
        favorited = isFavorite;
        int resId = favorited ? 2131624061 : 2131624060;
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, _mActivity.getResources().getDrawable(resId), null, null);
        favoriteButton.setText(getStr(favorited ? 2131822061 : 2131821629));
    }

    /**
     * Sends viewModel.loadGameAttachments for this game. An OK response clears the favorited state
     * on the button and in gameInfo and shows a message; any other response shows the server
     * message.
     */
    private void requestUnfavorite(int gameId) {
        if (viewModel != null) {
            viewModel.loadGameAttachments(gameId, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            updateFavoriteButton(false);
                            if (gameInfo != null) {
                                gameInfo.setIs_favorite(0);
                            }
                            vo.l(_mActivity, 2131821707);
                        } else vo.a(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    //点击下载
    private void onDownloadClicked() {
        if (!isAlive()) return;
        if (gameInfo == null) return;
        kd.d(gameInfo.getGame_download_url());
        if (gameType == 3) {//如果为H5游戏
            BrowserActivity.startWithParams(_mActivity, gameInfo.getGame_download_url(), true, gameInfo.getGamename(), String.valueOf(gameId));
        } else {
            startDownload();
        }
        if (gameInfo.getIs_favorite() == 0) {
            requestFavorite(false, gameInfo.getGameid(), 2);
        }
    }

    /**
     * Builds the bordered label used in type 1 headers: 1 dp stroke, 24 dp corner radius, 10 sp
     * text. The text color is set twice, and the second call decides the final color.
     */
    private View createPlainLabelView(GameInfoVo.GameLabelsBean label) {
        TextView textView = new TextView(_mActivity);
        textView.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
        textView.setPadding((int) (4 * density), (int) (density), (int) (4 * density), (int) (density));
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setText(label.getLabel_name());
        textView.setTextColor(ContextCompat.getColor(_mActivity, 2131099779));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(24 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        drawable.setStroke((int) (density), ContextCompat.getColor(_mActivity, 2131099803));
        textView.setBackground(drawable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return textView;
    }

    //样式标签
    private void styleTabBadge(MsgView msgView, boolean isSelected) {
        if (msgView == null) return;
        if (isSelected) {
            msgView.setBackgroundColor(Color.parseColor("#FFE6D9"));
            msgView.setTextColor(Color.parseColor("#FF5400"));
        } else {
            msgView.setBackgroundColor(Color.parseColor("#EBEBEB"));
            msgView.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Builds a pill label filled with the label's own bgcolor string. Color.parseColor accepts
     * forms such as "#RRGGBB" or "#AARRGGBB". Any parse failure, including a malformed or missing
     * value, falls back to a resource color instead of failing the header.
     */
    private View createLabelView(GameInfoVo.GameLabelsBean label) {
        TextView textView = new TextView(_mActivity);
        textView.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
        textView.setPadding((int) (4 * density), (int) (density), (int) (4 * density), (int) (density));
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setText(label.getLabel_name());

        GradientDrawable drawable = new GradientDrawable();
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        try {
            drawable.setColor(Color.parseColor(label.getBgcolor()));
        } catch (Exception e) {
            e.printStackTrace();
            drawable.setColor(ContextCompat.getColor(_mActivity, 2131099870));
        }
        drawable.setCornerRadius(24 * density);
        // This second setPadding replaces the 4 dp horizontal padding set above with 6 dp.
        textView.setPadding((int) (6 * density), (int) (density), (int) (6 * density), (int) (density));
        textView.setBackgroundDrawable(drawable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (20 * density)));
        return textView;
    }

    /**
     * Gives the question button an orange 16 dp rounded background and writes placeholder texts
     * into the two count views until bindStatsText replaces them. The button's click goes to
     * onClick, which opens the game's Q&A list.
     */
    private void setupQuestionButton() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(16 * density);
        drawable.setColor(Color.parseColor("#FFA200"));
        questionButton.setBackground(drawable);
        playCountView.setText(getStr(2131822101));
        questionCountView.setText(getStr(2131822109));
        questionButton.setOnClickListener(this);
    }

    // 开始下载
    private void startDownload() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime <= 500)
            return;
        lastClickTime = currentTimeMillis;
        // The guards run in this order: denied game, iOS-only game, server-supplied error text,
        // invalid URL. The first one that matches shows its message through vo.p and stops before
        // any task is created.
        if (gameInfo.getIs_deny() == 1) {//被禁止的游戏
            vo.p(_mActivity, getStr(2131820798));
            return;
        }
        if (gameInfo.isIOSGameOnly()) {//IOS的游戏
            vo.p(_mActivity, getStr(2131820799));
            return;
        }
        String error = gameInfo.getGame_download_error();
        if (!TextUtils.isEmpty(error)) {
            vo.p(_mActivity, error);
            return;
        }
        if (!TimeUtils.isValidUrl(gameInfo.getGame_download_url())) {
            vo.p(_mActivity, getStr(2131820800));
            return;
        }
        // An existing task keeps its stored URL and name, but its package, split flag and game
        // type are refreshed from gameInfo and saved through DownloadDao before it is handed to
        // addTask again.
        DownloadInfo info = DownloadController.Companion.getTask(String.valueOf(gameInfo.getGameid()));
        if (info == null) {
            //初始化下载信息
            info = new DownloadInfo();
            info.gameId = String.valueOf(gameInfo.getGameid());
            info.gameName = gameInfo.getGamename();
            info.gameIcon = gameInfo.getGameicon();
            String gamePackage = gameInfo.getClient_package_name();
            String gameVersion = gameInfo.getClient_version_name();
            // The stored packageName is whatever PackageUtils.pickVersionName returns for the
            // client package and version name.
            info.packageName = PackageUtils.INSTANCE.pickVersionName(gamePackage, gameVersion);
            info.url = gameInfo.getGame_download_url();
            info.gameType = gameInfo.getGame_type();
            info.needSplitApk = gameInfo.getNeed_split_apk();
        } else {
            String gamePackage = gameInfo.getClient_package_name();
            String gameVersion = gameInfo.getClient_version_name();
            info.packageName = PackageUtils.INSTANCE.pickVersionName(gamePackage, gameVersion);
            info.needSplitApk = gameInfo.getNeed_split_apk();
            info.gameType = gameInfo.getGame_type();
            DownloadDao.getInstance().update(info);
        }
        DownloadController.Companion.addTask(info);
        // Waits 500 ms on a separate thread so the new task can be looked up, then calls
        // refreshDownloadState, which starts its own worker thread to register the progress
        // listener.
        new Thread(() -> {
            try {
                Thread.sleep(500);
                refreshDownloadState();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    //当ViewPager选择tab
    private void onTabSelected(int position) {
        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                MsgView msgView = tabLayout.getMsgView(i);
                if (msgView == null) continue;
                styleTabBadge(msgView, (i == position));
            }
        }

    }

    //展开AppBar
    private void expandAppBar() {
        appBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(true, true);
            }
        }, 0);
    }

    private void updateTabCounts() {//更新Tab统计
        if (gameInfo == null || tabLayout == null) return;
        int commentCount = gameInfo.getComment_count();
        // Tab 1 is comments and tab 2 is trades, matching the order in setupPager. A count of zero
        // hides the badge through hideMsg.
        if (commentCount > 0) showTabBadge(1, commentCount);
        else tabLayout.hideMsg(1);

        int tradeCount = gameInfo.getGoods_count();
        if (tradeCount > 0) showTabBadge(2, tradeCount);
        else tabLayout.hideMsg(2);

    }

    //处理交易记录
    private void handleTradeList(TradeGoodInfoListVo data) {
        if (data == null) return;
        if (data.isStateOK()) {
            if (data.getData() == null || data.getData().isEmpty()) {
                if (tradePage == 1) {
                    tradeAdapter.clearItems();
                    EmptyDataVo emptyDataVo = new EmptyDataVo(2131624337);
                    emptyDataVo.setLayout(2);
                    emptyDataVo.setPaddingTop((int) (24 * density));
                    tradeAdapter.addData(emptyDataVo);
                } else tradeAdapter.addData(new NoMoreDataVo());
                tradePage = -1;
                tradeRecyclerView.setNoMore(true);
            } else {
                if (tradePage == 1) tradeAdapter.clearItems();
                tradeAdapter.addAll(data.getData());

                if (data.getData().size() < pageSize) {
                    tradePage = -1;
                    tradeRecyclerView.setNoMore(true);
                    if (tradePage > 1) tradeAdapter.addData(new NoMoreDataVo());
                }
            }
            tradeAdapter.notifyDataSetChanged();
        } else vo.a(_mActivity, data.getMsg());
    }

    /**
     * Requests page commentPage of commentPageSize comments through viewModel.loadGameGifts. A
     * request for page 1 first clears the list's no-more flag, so scrolling can page again after a
     * reload.
     */
    private void loadComments() {
        if (viewModel != null) {
            if (commentPage == 1) {
                if (commentRecyclerView != null) commentRecyclerView.setNoMore(false);
            }
            viewModel.loadGameGifts(gameId, commentPage, commentPageSize, new ao<CommentListVo>() {
                @Override
                public void c(CommentListVo data) {
                    handleCommentList(data);
                }

                // Ends XRecyclerView's load-more state, so its footer can trigger the next page.
                @Override
                public void d() {
                    super.d();
                    if (commentRecyclerView != null) commentRecyclerView.loadMoreComplete();
                }
            });
        }
    }

    /**
     * Badge size by count: 0 or less gives a 5 dp dot with no text or stroke; 1 to 9 gives an 18
     * dp circle with the digit; 10 to 999 gives wrap width with 6 dp side padding, e.g. "42"; 1000
     * and up show "999+". The view's layout params are cast to RelativeLayout.LayoutParams, so the
     * badge must sit in a RelativeLayout.
     */
    public static void setBadgeCount(MsgView tipView, int count) {
//        设置MsgView显示值，根据数值Adapt不同的宽度和padding值。
//        @param tipView 要设置显示值的MsgView
//        @param count   显示数
        if (tipView == null) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        DisplayMetrics dm = tipView.getResources().getDisplayMetrics();
        tipView.setVisibility(View.VISIBLE);
        if (count <= 0) {
            tipView.setStrokeWidth(0);
            tipView.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            tipView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);
            if ((count > 0) && (count < 10)) {//log1-->长度1

                lp.width = (int) (18 * dm.density);//设置圆点大小
                tipView.setText("" + count);

            } else if (count > 9 && count < 1000) {//9<count<1000 log2-->长度2-3

                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tipView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                tipView.setText("" + count);
            } else {// 大于等于1000 log 4 长度大于等于4
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tipView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);//setPadding(左间距，上间距，右间距，下间距)
                tipView.setText("999+");
            }
            tipView.setLayoutParams(lp);
        }
    }

    /**
     * Asks viewModel.loadGameRanking for this game. A response whose state is not OK shows its
     * message, and a null payload is ignored. Otherwise gameInfo and gameType are replaced, the
     * header is rebound, the details list is rebuilt, the download state is refreshed and the app
     * bar is expanded.
     */
    private void loadGameInfo() {
        if (viewModel != null) {
            viewModel.loadGameRanking(gameId, new ao<GameDataVo>() {
                @Override
                public void c(GameDataVo data) {
                    if (data != null) {
                        if (!data.isStateOK()) {
                            vo.a(_mActivity, data.getMsg());
                            return;
                        }
                        GameInfoVo infoVo = data.getData();
                        if (infoVo == null) return;
                        gameInfo = infoVo;
                        // From here on every gameType check uses the server's value rather than
                        // the one passed in the arguments.
                        gameType = gameInfo.getGame_type();
                        bindGameInfo();

                        // The details list is rebuilt in a fixed order: trial info (type 1 only),
                        // welfare, rebate, activities, description, servers, cards, similar games,
                        // then the footer. Optional blocks are added only when their content is
                        // present. Every item class must be registered in initDetailList.
                        detailAdapter.clearItems();
                        if (gameType == 1 && gameInfo.getTrial_info() != null)
                            detailAdapter.addData(gameInfo.getTrial_info());
                        if (!TextUtils.isEmpty(gameInfo.getBenefit_content())) {
                            detailAdapter.addData(gameInfo.getGameWelfareVo());
                        }
                        if (!TextUtils.isEmpty(gameInfo.getRebate_content()) || !TextUtils.isEmpty(gameInfo.getRebate_flash_content())) {
                            detailAdapter.addData(gameInfo.getGameRebateVo());
                        }
                        GameActivityVo gameActivityVo = gameInfo.getGameActivityVo();
                        // getGameActivityVo() must return non-null; the block is added only when
                        // it has at least one item.
                        if (gameActivityVo.getItemCount() > 0) {
                            detailAdapter.addData(gameActivityVo);
                        }
                        detailAdapter.addData(gameInfo.getGameDesVo());
                        detailAdapter.addData(gameInfo.getGameServerListVo());
                        detailAdapter.addData(gameInfo.getGameCardListVo());
                        if (gameInfo.getLike_game_list() != null && !gameInfo.getLike_game_list().isEmpty()) {
                            detailAdapter.addData(gameInfo.getGameLikeListVo());
                        }
                        NoMoreDataVo noMoreDataVo = new NoMoreDataVo();
                        detailAdapter.addData(noMoreDataVo);
                        detailAdapter.notifyDataSetChanged();
                        refreshDownloadState();
                        expandAppBar();
                    }
                }

                @Override
                public void d() {
                    super.d();
                    if (refreshLayout != null && refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Clamps position to the last tab, e.g. position 2 with only 2 tabs becomes 1. It then reaches
     * the tab view through the SlidingTabLayout's first child and updates its rtv_msg_tip badge.
     * Any lookup failure is caught and printed, leaving the badge unchanged.
     */
    private void showTabBadge(int position, int count) {
        try {
            if (tabLayout == null) return;
            int tabCount = tabLayout.getTabCount();
            if (position >= tabCount) position = tabCount - 1;
            LinearLayout tabsContainer = (LinearLayout) tabLayout.getChildAt(0);
            if (tabsContainer == null) return;
            View tabView = tabsContainer.getChildAt(position);
            MsgView badgeView = tabView.findViewById(R.id.rtv_msg_tip);
            if (badgeView == null) return;
            setBadgeCount(badgeView, count);
            // The count is refreshed on every call, but the margin is set only the first time for
            // each position, as recorded in tabBadgeShown.
            if (tabBadgeShown.get(position) != null && tabBadgeShown.get(position)) return;
            tabLayout.setMsgMargin(position, 4f, 2f);
            tabBadgeShown.put(position, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reload resets both paged lists to page 1 and reloads them along with the game info; it is
     * used by pull-to-refresh, initView and onStateRefresh.
     */
    private void reloadAll() {
        loadGameInfo();
        // Each page counter is set to 1 before its load, because the loaders and their response
        // handlers read the counter to decide whether to clear the list.
        tradePage = 1;
        loadTradeGoods();
        commentPage = 1;
        loadComments();
    }

    /**
     * Requests page tradePage of pageSize items through viewModel.loadGameRecommend; the response
     * goes to handleTradeList, and load-more ends when the callback's d runs.
     */
    private void loadTradeGoods() {
        if (viewModel != null) {
            if (tradePage == 1) {
                if (tradeRecyclerView != null) tradeRecyclerView.setNoMore(false);
            }
            viewModel.loadGameRecommend(gameId, tradePage, pageSize, new ao<TradeGoodInfoListVo>() {
                @Override
                public void c(TradeGoodInfoListVo data) {
                    handleTradeList(data);
                }

                @Override
                public void d() {
                    super.d();
                    if (tradeRecyclerView != null) tradeRecyclerView.loadMoreComplete();
                }
            });
        }
    }

    // 初始化详细列表
    private void initDetailList() {
        detailRecyclerView = new RecyclerView(_mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        detailRecyclerView.setLayoutParams(params);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        detailRecyclerView.setLayoutManager(layoutManager);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(GameWelfareVo.class, new GameWelfareItemHolder(_mActivity));
        builder.register(GameRebateVo.class, new GameRebateItemHolder(_mActivity));
        builder.register(GameActivityVo.class, new GameActivityItemHolder(_mActivity));
        builder.register(GameDesVo.class, new GameDesItemHolder(_mActivity));
        builder.register(GameServerListVo.class, new GameServerItemHolder(_mActivity));
        builder.register(GameCardListVo.class, new GameCardItemHolder(_mActivity));
        builder.register(GameLikeListVo.class, new GameLikeItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        builder.register(TryGameItemVo.DataBean.class, new GameTryItemHolder(_mActivity));
        detailAdapter = builder.build();
        detailAdapter.putExtra(R.id.tag_fragment, this);
        detailRecyclerView.setAdapter(detailAdapter);
    }

    //初始化评论表列
    private void initCommentList() {
        commentRecyclerView = new XRecyclerView(_mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        commentRecyclerView.setLayoutParams(params);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);

        commentRecyclerView.setLayoutManager(layoutManager);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, (new EmptyItemHolder(_mActivity)));
        builder.register(CommentInfoVo.DataBean.class, new CommentItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        commentAdapter = builder.build();
        commentAdapter.putExtra(R.id.tag_fragment, this);
        commentRecyclerView.setAdapter(commentAdapter);
        commentRecyclerView.setPullRefreshEnabled(false);
        commentRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                commentPage = 1;
            }

            @Override
            public void onLoadMore() {
                // After a short or empty page sets commentPage to -1, further scroll-ends do
                // nothing until reloadAll or a 1092 result sets the counter back to 1.
                if (commentPage < 0) return;
                commentPage++;
                loadComments();
            }
        });
    }

    //初始化交换列表
    private void initTradeList() {
        tradeRecyclerView = new XRecyclerView(_mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tradeRecyclerView.setLayoutParams(params);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        tradeRecyclerView.setLayoutManager(layoutManager);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(TradeGoodInfoVo.class, new TradeItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        tradeAdapter = builder.build();
        tradeAdapter.putExtra(R.id.tag_fragment, this);
        tradeRecyclerView.setAdapter(tradeAdapter);
        tradeRecyclerView.setPullRefreshEnabled(false);
        tradeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                tradePage = 1;
            }

            @Override
            public void onLoadMore() {
                if (tradePage < 0) return;
                tradePage++;
                loadTradeGoods();
            }
        });

        tradeAdapter.setOnItemClickListener((holder, position, data) -> {
            if (data == null) return;
            if (data instanceof TradeGoodInfoVo) {
                TradeGoodInfoVo goodInfo = (TradeGoodInfoVo) data;
                start(TransactionGoodDetailFragment.newInstance(goodInfo.getGid(), goodInfo.getGameid(), goodInfo.getGoods_pic()));
            }
        });
    }

    //设置ViewPager
    private void setupPager() {
        List<View> views = new ArrayList<>();
        initDetailList();
        views.add(detailRecyclerView);
        initCommentList();
        views.add(commentRecyclerView);
        initTradeList();
        views.add(tradeRecyclerView);

        String[] tabTitle = new String[]{
                getStr(2131820853),
                getStr(2131820781),
                getStr(2131821023)
        };
        pagerAdapter = new SimplePagerAdapter(views, tabTitle);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the pager has its adapter, so the tabs are built from the
        // three titles.
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        refreshTabBadges();
    }

    /**
     * Requests the game info and refreshes the download button state when the base class asks for
     * data.
     */
    @Override
    protected void initData() {
        super.initData();
        loadGameInfo();
        refreshDownloadState();
    }

    /** The game's coupons (the welfare block's link). */
    public void openGameCoupons() {
        start(GameCouponListFragment.newInstance(gameId));
    }

    /**
     * Ignored until game info has loaded; otherwise opens the pay card screen for the given card.
     */
    public void openCardInfo(GameInfoVo.CardlistBean cardListBean) {
        if (gameInfo == null) return;
        start(PayCardInfoFragment.newInstance(cardListBean));
    }

    @Override
    public void onInviteData(InviteDataVo.DataBean data) {
        super.onInviteData(data);

    }

    /**
     * Sends viewModel.loadGameBanner with the comment id. On an OK response, the local comment is
     * marked as liked by this user and its count raised by one without refetching the list.
     */
    public void likeComment(int commentId) {
        if (viewModel != null) {
            viewModel.loadGameBanner(commentId, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            markCommentLiked(commentId, 1);//我赞
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends viewModel.rateGame with mainTags, content and rate. On an OK response it closes the
     * dialog if it is still showing, shows a message and adds content as a local reply to the
     * comment whose cid equals mainTags. Callback e disables the given view and shows loading, and
     * d re-enables it and hides loading.
     */
    public void submitReport(final Dialog dialog, final View views, String content, String rate, int mainTags) {
        if (viewModel != null) {
            viewModel.rateGame(mainTags, content, rate, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                            vo.m(_mActivity, getStr(2131820965));
                            addCommentReply(content, mainTags);
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void e() {
                    super.e();
                    views.setEnabled(false);
                    showLoading();
                }

                @Override
                public void d() {
                    super.d();
                    views.setEnabled(true);
                    hideLoading();
                }
            });
        }
    }

    /**
     * Sends viewModel.loadGamesByTag for this game and card id. A successful response with data
     * passes the card, fromSdk and sdkPackageName to the shared dialog's h method.
     */
    public void fetchCard(int id) {
        if (viewModel != null) {
            viewModel.loadGamesByTag(gameId, id, new ao<GetCardInfoVo>() {
                @Override
                public void c(GetCardInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                if (cardDialog == null) cardDialog = new eq(GameDetailInfoFragment.this);

                                cardDialog.h(data.getData().getCard(), fromSdk, sdkPackageName);
                            }
                        } else vo.a(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Same flow as fetchCard, but through viewModel.loadGameCategory and the dialog's i method.
     */
    public void fetchCardExchange(int id) {
        if (viewModel != null) {
            viewModel.loadGameCategory(gameId, id, new ao<GetCardInfoVo>() {
                @Override
                public void c(GetCardInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                if (cardDialog == null) cardDialog = new eq(GameDetailInfoFragment.this);

                                cardDialog.i(data.getData().getCard(), fromSdk, sdkPackageName);
                            }
                        } else vo.a(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
            gameType = getArguments().getInt("game_type");
            fromSdk = getArguments().getBoolean("isFromSDK", false);
            sdkPackageName = getArguments().getString("SDKPackageName");
            // The tag gets the game id appended, e.g. the simple class name followed by "_" and
            // 123 for game 123.
            tag = tag + "_" + gameId;
        }
        // Arguments are read before super.initView and before initViews, because building the views
        // depends on gameType.
        super.initView(savedInstanceState);
        initViews();
        // Runs after initViews, because the response handlers write into the adapters and views
        // that initViews creates.
        reloadAll();
    }

    /**
     * A state refresh from the base class reloads everything from page 1, the same as
     * pull-to-refresh.
     */
    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadAll();
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492987;
    }

    /**
     * Only the question button, the download button and the download progress bar register this
     * listener; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_btn_question) {
            start(GameQaCollListFragment.newInstance(gameId));
        } else if (id == R.id.download_btn_layout || id == R.id.progress_bar) {
            onDownloadClicked();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Event 20020 shows the red point and 20021 hides it. Event 20030 is checked separately and
     * refreshes the download button state.
     */
    @Override
    public void onEvent(lp data) {
        super.onEvent(data);
        if (data.b() == 20020) {
            if (floatingView != null) floatingView.setVisibility(View.VISIBLE);
        } else if (data.b() == 20021) {
            if (floatingView != null) floatingView.setVisibility(View.GONE);
        }
        if (data.b() == 20030) {
            refreshDownloadState();
        }
    }

    /**
     * Only OK results count. Request code 1092 (write comment) reloads comments and 1382 reloads
     * trades, each from page 1.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1382) {
            tradePage = 1;
            loadTradeGoods();
        } else if (requestCode == 1092) {
            commentPage = 1;
            loadComments();
        }
    }

    /**
     * Re-reads the download state each time the fragment becomes visible again, since a download
     * may have moved on while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshDownloadState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDownloadState();
    }

    /**
     * Calls DownloadController.Companion.clear() when the fragment stops; onResume later calls
     * refreshDownloadState to register a listener again.
     */
    @Override
    public void onStop() {
        super.onStop();
        DownloadController.Companion.clear();
    }

    /**
     * The same key is passed to viewModel.recordGameSearch from the invite click handler.
     */
    @Override
    public Object getStateEventKey() {
        return zl.F;
    }

    /**
     * Uses the game id as the state event tag, so events can be told apart per game.
     */
    @Override
    protected String getStateEventTag() {
        return String.valueOf(gameId);
    }

    /**
     * After the base lazy load, calls viewModel.favoriteGame(1) when a view model exists.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        if (viewModel != null) viewModel.favoriteGame(1);
    }

}
