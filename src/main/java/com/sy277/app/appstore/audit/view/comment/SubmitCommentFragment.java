/*
 * Collects review text and picked images for one game and submits them. The text is saved as a
 * draft on every edit, under a key made from draftKeyPrefix and gameId. The draft is restored when
 * the page opens and removed after a successful submit. The submit tap checks login and a bound
 * mobile number, then text length and each image's size, compresses any images with Luban and
 * hands text and files to submitComment.
 */
package com.sy277.app.appstore.audit.view.comment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.lt;
import com.bytedance.bdtracker.st;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.wl;
import com.bytedance.bdtracker.FileSizeUnit;
import com.bytedance.bdtracker.zo;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.view.comment.adapter.ThumbnailAdapter;
import com.sy277.app.appstore.audit.view.login.AuditLoginActivity;
import com.sy277.app.appstore.audit.vm.SubmitViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.ThumbnailBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

/**
 * 提交发布评论 界面
 */
public class SubmitCommentFragment extends BaseFragment<SubmitViewModel> implements View.OnClickListener {

    private ImageView backButton;

    private TextView titleView;
    private TextView submitButton;
    private EditText contentInput;
    private RecyclerView thumbnailList;

    ThumbnailAdapter thumbnailAdapter;

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_topbar_title);
        submitButton = findViewById(R.id.ktv_submit_comment);
        contentInput = findViewById(R.id.edtTxt_input_content);

        thumbnailList = findViewById(R.id.rlv_media_thumbnail_list);

        backButton.setOnClickListener(v -> pop());
        titleView.setText(gameName);
        // 发布按钮
        GradientDrawable enableDraw = new GradientDrawable();
        enableDraw.setColor(Color.parseColor("#FF8F19"));
        enableDraw.setCornerRadius(24 * density);
        submitButton.setBackground(enableDraw);
        submitButton.setOnClickListener(this);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The draft is saved before the cap is applied, so an overflowing paste is saved
                // at full length and then saved again at 499 characters when setText re-enters
                // this watcher. For example, with 520 characters the draft is saved with 520, the
                // text is cut to 499, and the draft is saved with 499.
                String s = contentInput.getText().toString().trim();
                saveDraft(gameId, s);
                if (s.length() > 499) {
                    contentInput.setText(s.substring(0, 499));
                    contentInput.setSelection(contentInput.getText().toString().length());
                    vo.p(_mActivity, getStringById(2131821400));
                }
            }
        });
        // The watcher is attached before the draft is restored, so restoring the text saves the
        // same draft again.
        String s = loadDraft(gameId);
        if (!TextUtils.isEmpty(s)) {
            contentInput.setText(s);
            contentInput.setSelection(s.length());
        }

        setupThumbnailList();

    }

    /**
     * On success it clears the draft, sets RESULT_OK as the fragment result and pops back. On
     * failure the page stays with its text and images. The d override hides the progress shown by
     * compressAndSubmit.
     */
    private void submitComment(String content, List<File> files) {
        if (viewModel != null) {
            viewModel.addComment(gameId, content, files, new ao() {
                @Override
                public void c(BaseVo baseVo) {
                    if (baseVo != null) {
                        if (baseVo.isStateOK()) {
                            vo.m(_mActivity, getStringById(2131821788));
                            clearDraft(gameId);

                            //在这里设置处理结果
                            setFragmentResult(RESULT_OK, null);
                            pop();
                        } else {
                            vo.a(_mActivity, baseVo.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    hideProgress();
                }
            });
        }
    }

    /**
     * 提交前先进行压缩图片
     */
    private void compressAndSubmit(final String content, List<File> files) {
        // A null list sends nothing, and an empty list submits the text directly without showing
        // progress.
        if (files == null) return;

        if (files.isEmpty()) { //如果没有选择图片，就不用上传图片
            submitComment(content, files);

        } else {
            // The progress shown here is hidden in submitComment's completion callback.
            // Compression errors do not reach that callback, so onError hides it instead.
            showProgress(getStringById(2131821818));

            // Compresses with gear 3 and a max size of 200, then submits the compressed files in
            // place of the ones passed in.
            Luban compressor=Luban.compress(_mActivity, files);
            compressor.putGear(3);
            compressor.setMaxSize(200);
            compressor.launch(new OnMultiCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<File> fileList) {
                    submitComment(content, fileList);
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    hideProgress();
                }
            });
        }

    }


    /**
     * Removing the key makes the next open of this game's page start empty.
     */
    private void clearDraft(String gameId) {
        lt.c(st.d().f(_mActivity)).o(draftKeyPrefix + gameId);
    }

    /**
     * 加载草稿
     */
    private String loadDraft(String gameId) {
        // Any exception while reading is printed and treated as no draft, so initViews skips the
        // restore.
        try {
            return lt.c(st.d().f(_mActivity)).g(draftKeyPrefix + gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The list starts with a single type 1 bean, which validateAndSubmit skips and never uploads.
     * Thumbnails are laid out in a four-column grid.
     */
    private void setupThumbnailList() {
        GridLayoutManager layout = new GridLayoutManager(_mActivity, 4);
        thumbnailList.setLayoutManager(layout);
        List<ThumbnailBean> thumbnailBeans = new ArrayList<>();

        ThumbnailBean addButtonBean = new ThumbnailBean();
        addButtonBean.setType(1);
        thumbnailBeans.add(addButtonBean);

        thumbnailAdapter = new ThumbnailAdapter(_mActivity, thumbnailBeans);
        thumbnailList.setAdapter(thumbnailAdapter);
    }

    String gameId;
    String gameName;

    public static SubmitCommentFragment newInstance(String gameId, String gameName) {
        SubmitCommentFragment fragment = new SubmitCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameId);
        bundle.putString("gamename", gameName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * gameId is appended to this prefix, so each game keeps its own draft.
     */
    private String draftKeyPrefix = "COMMENT_EDIT_KEY";

    private void saveDraft(String gameId, String content) {
        //将输入的内容，缓存时需要绑定游戏的id
        lt.c(st.d().f(_mActivity)).k(draftKeyPrefix + gameId, content);
    }

    /**
     * Checks run in order and the first failure stops submission: trimmed text under 15 characters
     * comes first, then any local image larger than 3 MB. Beans of type 1 or imageType 1 are
     * skipped, so only picked local files are collected.
     */
    private void validateAndSubmit() {
        //验证提交的内容并上传
        String content = contentInput.getText().toString().trim();
        if (content.length() < 15) {
            vo.p(_mActivity, getStringById(2131821318));
            return;
        }

        if (thumbnailAdapter == null) return;
        List<ThumbnailBean> thumbnailBeans = thumbnailAdapter.getBeans();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < thumbnailBeans.size(); i++) {
            ThumbnailBean bean = thumbnailBeans.get(i);
            //只添加加本地上传的图片
            if (bean.getType() == 1 || bean.getImageType() == 1) {
                continue;
            }
            File file = new File(bean.getLocalUrl());

            //验证文件大小
            if ((int) zo.e(file, FileSizeUnit.MB) > 3) {
                vo.p(_mActivity, getStringById(2131820774) + (i + 1) + getStringById(2131822199));
                return;
            }

            files.add(file);
        }

        compressAndSubmit(content, files);
    }

    @Override
    public int getLayoutId() {
        return 2131493026;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before initViews, which uses gameName for the title and gameId for
        // the draft key.
        if (getArguments() != null) {
            gameId = getArguments().getString("gameid");
            gameName = getArguments().getString("gamename");
        }
        super.initView(savedInstanceState);
        hideLoading();
        initViews();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //图片选择器请求码
            case 0x11: {
                // Picked paths arrive under "select_result" and become beans with type 0 and
                // imageType 0, which validateAndSubmit uploads. They are inserted at the start of
                // the list, ahead of the bean from setupThumbnailList, and then toggleAddButton
                // runs.
                if (data != null) {
                    ArrayList<String> imageUrls = data.getStringArrayListExtra("select_result");
                    List<ThumbnailBean> thumbnailBeans = new ArrayList<>();
                    for (String url : imageUrls) {
                        ThumbnailBean thumbnailBean = new ThumbnailBean();
                        thumbnailBean.setType(0);
                        thumbnailBean.setImageType(0);
                        thumbnailBean.setLocalUrl(url);
                        thumbnailBeans.add(thumbnailBean);
                    }
                    if (thumbnailAdapter != null) {
                        thumbnailAdapter.addBeansAtStart(thumbnailBeans);
                        thumbnailAdapter.notifyDataSetChanged();
                        thumbnailAdapter.toggleAddButton();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_submit_comment) {

            // A missing login opens AuditLoginActivity and drops this tap, so the user must tap
            // submit again after logging in. An empty mobile number from wl.a().d() also stops the
            // submit.
            if (!isActive()) return;

            // The page opens without a login (the game page has none): the audit login comes first.
            if (!wl.a().f()) {
                startActivity(new Intent(_mActivity, AuditLoginActivity.class));
                return;
            }
            //检测用户是否绑定了手机
            if (TextUtils.isEmpty(wl.a().d().getMobile())) {
                vo.p(_mActivity, getStringById(2131821377));
                return;
            }
            //通过校验，将用户输入的内容和图片一起上传

            validateAndSubmit();
        }
    }
}
