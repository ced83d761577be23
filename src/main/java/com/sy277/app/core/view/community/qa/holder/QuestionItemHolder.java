/*
 * Binds a question together with a preview of its answers into a list row, using one of two
 * layouts chosen by isNewVersion. The constructor compares the app's versionCode with 120, but
 * then sets the flag to true in every case. As a result, getLayoutRes returns the first layout id
 * and bindItem takes the first branch, which shows the answer count, the first answer or a
 * fallback text, and an avatar that opens the user page from the question's community info. The
 * other branch instead fills up to two answer lines, a time and moreFrame.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.qa.AnswerInfoVo;
import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

public class QuestionItemHolder extends InflatingItemDelegate<QuestionInfoVo, QuestionItemHolder.ViewHolder> {
    /**
     * getLayoutRes and bindItem both read this flag, and it is never changed after the
     * constructor, so the inflated layout and the bind branch always match.
     */
    private boolean isNewVersion;

    public QuestionItemHolder(Context context) {
        super(context);
        try {
            // A NameNotFoundException from this lookup is printed and skipped; either way, the
            // assignment after the try block decides the flag.
            int version = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            isNewVersion = version > 120;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        isNewVersion = true;
    }

    @Override
    public int getLayoutRes() {
        return isNewVersion ? 2131493179 : 2131493178;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull QuestionInfoVo vo) {
        if (isNewVersion) {
            //新版布局
            holder.contentText.setText(vo.getContent());

            int answerCount = vo.getA_count();
            holder.answerCountText.setVisibility(View.VISIBLE);
            holder.answerCountText.setTextColor(ContextCompat.getColor(context, 2131099743));
            holder.answerCountText.setText(Html.fromHtml(context.getResources().getString(2131821710, String.valueOf(answerCount))));
            holder.singleAnswerText.setVisibility(View.GONE);
            // With at least one answer, the first one's content is shown; the list element is cast
            // to AnswerInfoVo, and any exception there is caught and printed so that the bind
            // continues.
            if (vo.getAnswerlist() != null && vo.getAnswerlist().size() > 0) {
                try {
                    if (vo.getAnswerlist().size() >= 1) {
                        holder.singleAnswerText.setVisibility(View.VISIBLE);
                        holder.singleAnswerText.setText(((AnswerInfoVo) vo.getAnswerlist().get(0)).getContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no answers, the count line is hidden and singleAnswerText shows a fixed
                // resource string instead of answer content.
                holder.answerCountText.setVisibility(View.GONE);
                holder.singleAnswerText.setVisibility(View.VISIBLE);
                holder.singleAnswerText.setText(getStringById(2131822189));
            }
            // The avatar is loaded and made clickable only when community info exists; the
            // listener opens the page for info.getUser_id(), whereas AnswerItemHolder uses the
            // answer's uid.
            CommunityInfoVo info = vo.getCommunity_info();
            if (info != null) {
                GlideLoader.loadPlaceholder(context, info.getUser_icon(), holder.avatar, 2131624305);
                holder.avatar.setOnClickListener(v -> {
                    if (fragment != null)
                        fragment.start(CommunityUserFragment.newInstance(info.getUser_id()));

                });
            }

        } else {
            //旧版布局
            holder.contentText.setText(vo.getContent());
            int answerCount = vo.getA_count();
            holder.answerCountText.setText(Html.fromHtml(context.getResources().getString(2131821710, String.valueOf(answerCount))));
            // With answers, answerLayout1 and answerLayout4 show and moreFrame hides.
            // answerLayout2 and answerLayout3 start hidden, and each is shown only when its answer
            // exists, so at most two answers appear: three answers fill both, and one answer fills
            // only answerLayout2.
            if (vo.getAnswerlist() != null && vo.getAnswerlist().size() > 0) {
                holder.answerLayout1.setVisibility(View.VISIBLE);
                holder.moreFrame.setVisibility(View.GONE);
                holder.answerLayout2.setVisibility(View.GONE);
                holder.answerLayout3.setVisibility(View.GONE);
                holder.answerLayout4.setVisibility(View.VISIBLE);
                try {
                    if (vo.getAnswerlist().size() >= 1) {
                        holder.answerLayout2.setVisibility(View.VISIBLE);
                        holder.answerText1.setText(((AnswerInfoVo) vo.getAnswerlist().get(0)).getContent());
                    }
                    if (vo.getAnswerlist().size() >= 2) {
                        holder.answerLayout3.setVisibility(View.VISIBLE);
                        holder.answerText2.setText(((AnswerInfoVo) vo.getAnswerlist().get(1)).getContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The time is set only when answers exist; rows without answers leave timeText as
                // it was.
                holder.timeText.setText(TimeUtils.formatTime(vo.getAdd_time() * 1000L, getStringById(2131821224)));

            } else {
                // With no answers, the answer block is hidden and moreFrame is shown in its place.
                holder.answerLayout1.setVisibility(View.GONE);
                holder.moreFrame.setVisibility(View.VISIBLE);

            }
        }


    }

    public class ViewHolder extends AbsHolder {
        private TextView contentText;
        private LinearLayout answerLayout1;
        private LinearLayout answerLayout2;
        private TextView answerText1;
        private LinearLayout answerLayout3;
        private TextView answerText2;
        private LinearLayout answerLayout4;
        private TextView answerCountText;
        private TextView timeText;
        private FrameLayout moreFrame;
        private ImageView avatar;
        private TextView singleAnswerText;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout rootView = (LinearLayout) findViewById(2131297405);
            contentText = (TextView) findViewById(2131297836);
            answerLayout1 = (LinearLayout) findViewById(2131297021);
            answerLayout2 = (LinearLayout) findViewById(2131297018);
            answerText1 = (TextView) findViewById(2131297724);
            answerLayout3 = (LinearLayout) findViewById(2131297019);
            answerText2 = (TextView) findViewById(2131297725);
            answerLayout4 = (LinearLayout) findViewById(2131297020);
            answerCountText = (TextView) findViewById(2131297721);
            timeText = (TextView) findViewById(2131297802);
            moreFrame = (FrameLayout) findViewById(2131296700);
            avatar = (ImageView) findViewById(2131296976);
            singleAnswerText = (TextView) findViewById(2131297723);

        }
    }
}
