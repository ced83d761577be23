/*
 * Shows a form for writing or editing a game comment. It has a text box limited to 499 characters
 * that is kept as a draft, and a four-column grid holding up to maxPics pictures plus a type-1 add
 * entry. Text changes update the submit button and are stored as a draft keyed by user id and game
 * id. Submit needs at least 15 trimmed characters, checks only locally picked pictures, compresses
 * them with Luban when there are any, and posts through CommentViewModel. When commentId is set,
 * initView loads the existing comment with its pictures as remote entries, and removing one of
 * those asks for confirmation and deletes it on the server first.
 */
package com.sy277.app.core.view.community.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.ap;
import com.bytedance.bdtracker.ho;
import com.bytedance.bdtracker.lt;
import com.bytedance.bdtracker.st;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.FileSizeUnit;
import com.bytedance.bdtracker.zo;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.game277.btgame.R;
import com.sy277.app.App;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.ThumbnailBean;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.community.comment.CommentViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

public class WriteCommentsFragment extends BaseFragment<CommentViewModel> implements View.OnClickListener {

    String gameId;
    String gameName;
    /**
     * Set only from a cid argument, which newInstance does not put. When it is empty, picture
     * removal stays local and postComment shows the new-comment message.
     */
    String commentId;

    private ImageView backButton;
    private TextView submitView;

    private TextView titleView;

    private LinearLayout inputContainer;
    private TextView tipView;
    private EditText contentEdit;
    private RecyclerView picRecycler;
    private TextView actionButton;
    /**
     * Draft key prefix. The constructor appends _ and the user's uid, and each draft method
     * appends the game id, e.g. uid 42 and game 100 give COMMENT_EDIT_KEY_42100.
     */
    private String cacheKey = "COMMENT_EDIT_KEY";


    /**
     * 删除评论图片
     */
    private void deletePic(String picId, int position) {
        // Server deletion needs an existing comment id. The grid entry is removed only after an OK
        // response, and ensureAddButton then restores the add entry if it is missing.
        if (TextUtils.isEmpty(commentId)) return;
        if (this.mViewModel != null) {
            ((CommentViewModel) this.mViewModel).deleteCommentPic(commentId,
                    picId,
                    new ao() {
                        @Override
                        public void c(BaseVo data) {
                            if (data != null) {
                                if (data.isStateOK()) {
                                    removePicAt(position);
                                    ensureAddButton();
                                } else {
                                    vo.a(_mActivity, data.getMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft(String id,String content) {
        // The key is built the same way in saveDraft, clearDraft and readDraft, so all three
        // address one draft per user and game.
        lt.c(st.d().f(_mActivity)).k(cacheKey + id, content);
    }

    /**
     * 清除草稿
     */
    private void clearDraft(String id) {
        lt.c(st.d().f(_mActivity)).o(cacheKey + id);
    }

    /**
     * 读取草稿
     */
    private String readDraft(String id) {
        // Any exception while reading is printed and treated as no draft, returning null.
        try {
            return lt.c(st.d().f(_mActivity)).g(cacheKey + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public WriteCommentsFragment() {
        // Runs at construction, before initView reads the draft, so the uid is part of every key.
        // With no user info, the key has no user part.
        UserInfoVo.DataBean userInfo = vr.b().e();
        if (userInfo != null) {
            cacheKey+="_"+userInfo.getUid();
        }
    }

    private ThumbnailAdapter thumbnailAdapter;
    private void initPicList() {
        // Four pictures per row. The list starts with only the type-1 entry, which submit skips
        // and openImagePicker does not count as a picture.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 4);
        picRecycler.setLayoutManager(gridLayoutManager);
        List<ThumbnailBean> list = new ArrayList<>();
        ThumbnailBean placeholderBean = new ThumbnailBean();
        placeholderBean.setType(1);
        list.add(placeholderBean);
        thumbnailAdapter = new ThumbnailAdapter(this, list, maxPics);
        picRecycler.setAdapter(thumbnailAdapter);
    }

    public static WriteCommentsFragment newInstance(String gameid,String gamename) {
        WriteCommentsFragment fragment =new WriteCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid",gameid);
        bundle.putString("gamename",gamename);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // The length is measured after trimming, so leading or trailing spaces do not count toward
        // the 15. A short text shows the message and nothing is posted.
        if (content.length()<15) {
            vo.p(_mActivity, getResString(2131821318));
            return;
        }
        if (thumbnailAdapter == null) return;
        List<ThumbnailBean> thumbnails = thumbnailAdapter.getThumbnails();
        List<File> picFiles = new ArrayList<>();
        for (int i = 0; i < thumbnails.size(); i++) {
            ThumbnailBean thumbnail = thumbnails.get(i);
            // Type 1 is the add entry, and image type 1 marks pictures already on the server (set
            // in fillExistingComment). So only locally picked files are checked and uploaded.
            if (thumbnail.getType()==1) continue;
            if (thumbnail.getImageType()==1) continue;
            File file = new File(thumbnail.getLocalUrl());
            // The value zo.e gives for the file with FileSizeUnit.MB is truncated to int before
            // the comparison with 3. The message numbers the picture by its grid position,
            // counting skipped entries, e.g. a rejected file at index 2 is reported as 3.
            if ((int) zo.e(file, FileSizeUnit.MB) > 3) {
                vo.p(_mActivity, getResString(2131820774) + (i + 1) + getResString(2131822199));
                return;
            }
            picFiles.add(file);
        }

        compressAndPost(content,picFiles);
    }

    private void postComment(String content, List<File> picFiles) {
        // commentId is passed along and is null for a new comment. On an OK response, the message
        // is chosen by whether commentId is empty, then result code -1 is set and the fragment
        // pops.
        if (mViewModel != null) {
            ((CommentViewModel) mViewModel).submitComment(String.valueOf(gameId),
                    content,
                    commentId,
                    picFiles,
                    new ao() {
                        @Override
                        public void c(BaseVo data) {
                            if (data != null) {
                                if (data.isStateOK()) {
                                    if (TextUtils.isEmpty(commentId)) {
                                        vo.m(_mActivity, getResString(2131822063));
                                    } else {
                                        vo.m(_mActivity, getResString(2131821788));
                                    }
                                    setFragmentResult(-1, null);
                                    pop();
                                } else {
                                    vo.a(_mActivity, data.getMsg());
                                }
                            }
                            // Runs after every call of c, whatever the response, so the draft for
                            // this game is dropped once a response arrives.
                            clearDraft(gameId);
                        }

                        @Override
                        public void d() {
                            super.d();
                            hideLoading();
                        }

                        @Override
                        public void e() {
                            super.e();
                            showDefaultLoading();
                        }
                    });
        }
    }

    private void compressAndPost(String content, List<File> picFiles) {
        // A null list posts nothing. An empty list skips compression and the loading dialog, and
        // posts the text alone.
        if(picFiles==null) return;
        if (picFiles.isEmpty()) {
            postComment(content, picFiles);
        } else {
            String dialogMsg = getResString(2131821818);
            showLoading(dialogMsg);
            // Gear 3 and a maximum size of 200 apply to the whole batch. onSuccess posts the
            // compressed files in place of the originals.
            Luban luban = Luban.compress(_mActivity, picFiles);
            luban.putGear(3);
            luban.setMaxSize(200);
            luban.launch(new OnMultiCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(List<File> compressFiles) {
                            // 返回压缩后的图片文件
                            postComment(content,compressFiles);
                        }

                        // On compression failure the loading dialog is closed and the original,
                        // size-checked files are posted instead.
                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            e.printStackTrace();
                            hideLoading();
                            postComment(content, picFiles);
                        }
                    });
        }
    }

    /**
     * Pictures of a new comment exist only in the grid, so they are removed at once. With a
     * commentId, the user confirms first, and deletePic removes the entry only after the server
     * accepts.
     */
    public void confirmRemovePic(final ThumbnailBean thumbnail, final int position) {
        if (TextUtils.isEmpty(commentId)) {
            removePicAt(position);
            ensureAddButton();
            return;
        }

        AlertDialog dg = new AlertDialog.Builder(_mActivity)
                .setTitle(getResString(2131821792))
                .setMessage(getResString(2131821597))
                .setNegativeButton(getResString(2131820847), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getResString(2131821591), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePic(thumbnail.getPic_id(), position);
                    }
                }).create();
        dg.show();
    }

    private void removePicAt(int position) {
        // The whole grid is redrawn because removing an entry shifts the positions of every later
        // one.
        thumbnailAdapter.remove(position);
        thumbnailAdapter.notifyDataSetChanged();
    }

    /**
     * Maximum number of pictures. After additions the grid can hold maxPics pictures plus the add
     * entry, which ensureAddButton then trims.
     */
    private int maxPics=6;

    /** Picks up to the pictures still missing from maxPics; they come back as request 17. */
    private void openImagePicker() {
        // The add entry is not a picture. For example, four items including the add entry mean
        // three picked, so at most three more are requested. With six already picked, the limit
        // message is shown instead.
        int picked = thumbnailAdapter.getItemCount() - (thumbnailAdapter.hasPlaceholder() ? 1 : 0);
        if (picked < maxPics) {
            ImageSelectorUtils.openPhoto(_mActivity, 17, false, maxPics - picked);
        } else {
            vo.p(_mActivity, App.getStringById(R.string.string_the_most_pics_is) + maxPics + App.getStringById(R.string.string_pics));
        }
    }

    public void ensureAddButton() {
        // Seven or more entries means six pictures plus the add entry, so the last position is
        // removed. Below that, a missing add entry is added back, e.g. after a removal leaves five
        // pictures.
        int count = thumbnailAdapter.getItemCount();
        if (count>=maxPics+1) {//已达到最大数量
            removePicAt(thumbnailAdapter.getItemCount() - 1);
        } else if (!thumbnailAdapter.hasPlaceholder()) {
            ThumbnailBean placeholderBean = new ThumbnailBean();
            placeholderBean.setType(1);
            thumbnailAdapter.add(placeholderBean);
            thumbnailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493053;
    }

    @Override
    public void initView(Bundle bundle) {
        // Arguments are read before super.initView, and the views are built before
        // loadExistingComment, since fillExistingComment writes into contentEdit and
        // thumbnailAdapter.
        if (getArguments() != null) {
            gameId = getArguments().getString("gameid");
            gameName = getArguments().getString("gamename");
            commentId = getArguments().getString("cid");
        }
        super.initView(bundle);
        showSuccess();
        initTitle(gameName);
        initViews();
        loadExistingComment();
    }

    private void fillExistingComment(CommentInfoVo.DataBean bean) {
        if (bean == null) return;

        // The loaded text replaces any draft restored by initViews, and the cursor goes to its
        // end.
        contentEdit.setText(bean.getContent());
        contentEdit.setSelection(contentEdit.getText().toString().length());

        List<ThumbnailBean> thumbnailList = new ArrayList<>();
        if(bean.getPics()!=null){
            for (CommentInfoVo.PicInfoVo picInfo : bean.getPics()) {
                ThumbnailBean thumbnailBean = new ThumbnailBean();
                // Type 0 makes it a picture, and image type 1 marks it as remote. Submit therefore
                // does not upload it again, and confirmRemovePic deletes it on the server by
                // pic_id.
                thumbnailBean.setType(0);
                thumbnailBean.setImageType(1);//标记为网络图片
                thumbnailBean.setHttpUrl(picInfo.getHigh_pic_path());
                thumbnailBean.setPic_id(String.valueOf(picInfo.getPic_id()));
                thumbnailList.add(thumbnailBean);
            }
            thumbnailAdapter.addAll(thumbnailList);
            thumbnailAdapter.notifyDataSetChanged();
            // Loaded pictures can fill the grid, so the add entry is trimmed or restored here as
            // well.
            ensureAddButton();
        }
    }

    private void loadExistingComment() {
        // Skips the request only when commentId is empty and vr.b().g() is true. Otherwise
        // getCommentDetail is called with commentId.
        if(TextUtils.isEmpty(commentId)&&vr.b().g())return;

        if (mViewModel != null) {
            ((CommentViewModel) mViewModel).getCommentDetail(commentId,
                    new ao<CommentInfoVo>() {
                        @Override
                        public void c(CommentInfoVo data) {
                            if (data != null) {
                                if (data.isStateOK()) {
                                    fillExistingComment(data.getData());
                                } else {
                                    vo.a(_mActivity, data.getMsg());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 17 is the one openImagePicker uses. Each selected path becomes a local picture
        // with image type 0, so submit checks and uploads it.
        if (requestCode == 17 && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            List<ThumbnailBean> thumbnailList = new ArrayList<>();
            for (String url : pathList) {
                ThumbnailBean thumbnailBean = new ThumbnailBean();
                thumbnailBean.setType(0);
                thumbnailBean.setImageType(0);
                thumbnailBean.setLocalUrl(url);
                thumbnailList.add(thumbnailBean);
            }
            thumbnailAdapter.addAll(thumbnailList);
            thumbnailAdapter.notifyDataSetChanged();
            // The picker is limited to the free slots, and ensureAddButton drops the add entry
            // once the pictures reach maxPics.
            ensureAddButton();
        }
    }

    private void initKeyboardListener(){
        // Callback a makes the text box non-focusable, hides the cursor and sets the unfocused
        // border. Callback b restores focus and cursor and sets the focus border. Taps on the box
        // or its container pass contentEdit to ap.c.
        new ho(_mActivity).e(new ho.b() {
            @Override
            public void a(int keyboardHeight) {
                //隐藏键盘
                contentEdit.setFocusable(false);
                contentEdit.setFocusableInTouchMode(false);
                contentEdit.setCursorVisible(false);
                updateInputBorder(false);
            }

            @Override
            public void b(int keyboardHeight) {
                //显示键盘
                contentEdit.setFocusable(true);
                contentEdit.setFocusableInTouchMode(true);
                contentEdit.setCursorVisible(true);
                contentEdit.requestFocus();
                updateInputBorder(true);
            }
        });
        contentEdit.setOnClickListener(v -> {
            ap.c(_mActivity, contentEdit);
        });
        updateInputBorder(false);
    }

    private void initViews() {
        backButton = (ImageView) findView(R.id.iv_back);
        submitView = (TextView) findView(R.id.tv_pay);
        titleView = (TextView) findView(R.id.tv_title);
        inputContainer = (LinearLayout) findView(R.id.ll_box);
        tipView = (TextView) findView(R.id.tv_tip);
        contentEdit = (EditText) findView(R.id.et_content);
        picRecycler = (RecyclerView) findView(R.id.rv_pic_list);
        actionButton = (TextView) findView(R.id.tv_action);

        // Only the second string is colored. The span starts at the first string's length and ends
        // at the combined length, so the final exclamation mark stays uncolored, e.g. lengths 10
        // and 4 color characters 10 to 13.
        String text = getResString(2131822144);
        int keyStartIndex = text.length();
        text=text+getResString(2131821009);
        int keyEndIndex = text.length();
        text=text+"!";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity,2131099949)),
                keyStartIndex, keyEndIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipView.setText(spannableString);
        backButton.setOnClickListener(v -> pop());
        titleView.setText(getResString(2131820823));
        submitView.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change refreshes the submit state and saves the trimmed text as the draft.
                // Text over 499 characters is cut to 499. That setText runs this watcher again,
                // which saves the cut text and stops there, since the length is no longer above
                // 499.
                String content = contentEdit.getText().toString().trim();
                updateSubmitState(TextUtils.isEmpty(content));
                saveDraft(gameId,content);
                if (content.length() > 499) {//超过最长字数
                    contentEdit.setText(content.substring(0, 499));
                    contentEdit.setSelection(contentEdit.getText().toString().length());
                    vo.p(_mActivity, getResString(2131821400));
                }
            }
        });
        actionButton.setOnClickListener(v -> {
            openImagePicker();
        });

        //设置默认状态图片
        initPicList();

        //上次未提交的草稿信息
        String draft=readDraft(gameId);
        // setText triggers the watcher, which saves the draft and updates the button. The next
        // line covers the case with no draft, where the watcher does not run.
        if(!TextUtils.isEmpty(draft)){
            contentEdit.setText(draft);
            contentEdit.setSelection(draft.length());
        }
        updateSubmitState(TextUtils.isEmpty(contentEdit.getText().toString().trim()));

        initKeyboardListener();

        inputContainer.setOnClickListener(v -> {
            ap.c(_mActivity, contentEdit);
        });

        // Passed to post so ap.c runs after the current setup, with the same argument that taps on
        // the box use.
        post(() -> ap.c(_mActivity, contentEdit));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_pay:
                // checkLogin gates submission, and submit then runs its own length and file
                // checks.
                if(!checkLogin())return;
                submit();
                break;
        }
    }

    private void updateInputBorder(boolean focus){
        // A new drawable is built on every call, with density-scaled 5 corners and a 1 dp stroke
        // whose color depends on focus.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(5f * this.density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        gradientDrawable.setStroke((int) (1f * this.density),
                ContextCompat.getColor(_mActivity,focus ? 2131099949 : 2131099826));
        inputContainer.setBackground(gradientDrawable);
    }

    private void updateSubmitState(boolean disabled) {
        // Disabled shows a 48 dp rounded solid background; enabled uses a drawable resource. The
        // enabled flag follows, so a click reaches onClick only while the trimmed text is
        // non-empty.
        if (disabled) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(48f * density);
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity,2131099800));
            submitView.setBackground(gradientDrawable);
        } else {
            submitView.setBackgroundResource(2131231083);
        }
        submitView.setEnabled(!disabled);
    }

}
