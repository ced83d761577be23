/*
 * Binds the header of a single comment: author avatar, nickname and level, release time, text,
 * picture grid, like, reply and view counts, and an optional reward badge. bindItem reads a
 * CommentInfoVo.DataBean and its nested CommunityInfoVo, and binds the author views only when that
 * info is present. bindPics sizes a GridView by picture count and gives it a PicGridAdapter.
 * Tapping a grid cell builds a preview list from the high_pic_path values and opens it at the
 * tapped position. Avatar, nickname and reward taps go to the inherited fragment.
 */
package com.sy277.app.core.view.community.comment.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vr;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class CommentDetailInfoHolder extends InflatingItemDelegate<CommentInfoVo.DataBean, CommentDetailInfoHolder.ViewHolder> {

    public class ViewHolder extends AbsHolder {

        private ClipRoundImageView avatar = findViewById(2131296522);
        private TextView nicknameText = findViewById(2131298107);
        private TextView contentText = findViewById(2131297760);
        private GridView picsGrid = findViewById(2131296783);
        private TextView timeText = findViewById(2131297771);
        private TextView replyCountText = findViewById(2131297772);
        private TextView likeCountText = findViewById(2131297764);
        private TextView viewCountText = findViewById(2131297834);
        private FrameLayout levelBadge = findViewById(2131296723);
        private ImageView levelIcon = findViewById(2131296977);
        private TextView levelText = findViewById(2131298103);
        private FrameLayout rewardLayout = findViewById(2131296664);
        private LinearLayout rewardBadge = findViewById(2131296663);
        private TextView rewardText = findViewById(2131297763);
        private TextView hqText = findViewById(2131297870);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Multiplier for the fixed badge and grid sizes below; set once in the constructor.
     */
    private float density;

    public CommentDetailInfoHolder(Context context) {
        super(context);
        this.density = to.c(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493091;
    }

    @Override
    public ViewHolder createItemHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindItem(
            @NonNull ViewHolder holder,
            @NonNull CommentInfoVo.DataBean dataBean
    ) {

        // When community_info is null, avatar, nickname, level badge and their listeners are left
        // as they were; nothing here clears them.
        CommunityInfoVo communityInfo = dataBean.getCommunity_info();

        if (communityInfo != null) {
            //用户信息
            GlideLoader.loadPlaceholder(this.context,
                    communityInfo.getUser_icon(),
                    holder.avatar,
                    2131624305
            );

            holder.nicknameText.setText(communityInfo.getUser_nickname());

            holder.avatar.setOnClickListener(v -> {
                openUserProfile(communityInfo.getUser_id());
            });
            holder.nicknameText.setOnClickListener(v -> {
                openUserProfile(communityInfo.getUser_id());
            });

            // The level badge is only ever made visible in this holder, never hidden.
            holder.levelBadge.setVisibility(View.VISIBLE);
            vr.o(
                    communityInfo.getUser_level(),
                    holder.levelIcon,
                    holder.levelText
            );
        }

        // Only hq_status 2 shows the tag.
        holder.hqText.setVisibility(dataBean.getHq_status() == 2 ? View.VISIBLE : View.GONE);

        // Same reward badge as in the comment list: hidden for 0 or less, otherwise +N with a
        // scaled border. With density 2 the corner radius is 8 and the stroke is (int) 1.6 = 1.
        if (dataBean.getReward_integral() > 0) {
            holder.rewardLayout.setVisibility(View.VISIBLE);
            holder.rewardText.setText("+" + String.valueOf(dataBean.getReward_integral()));

            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(4 * density);
            background.setStroke((int) (0.8 * density), ContextCompat.getColor(this.context, 2131099870));

            holder.rewardBadge.setBackground(background);
        } else {
            holder.rewardLayout.setVisibility(View.GONE);
        }

        // release_time is a string of seconds: "60" parses to 60 and becomes 60000 ms before
        // formatting as month-day hour:minute. A null or non-numeric string makes parseLong throw
        // NumberFormatException, which is caught and printed, and timeText keeps whatever it held.
        try {
            long sTime = Long.parseLong(dataBean.getRelease_time());
            long mTime = sTime * 1000;
            holder.timeText.setText(TimeUtils.formatTime(mTime, "MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.contentText.setText(dataBean.getContent());

        // Each count is a resource string followed by the number; the view count also gets a
        // closing parenthesis appended.
        holder.likeCountText.setText(getStringById(2131822175) + String.valueOf(dataBean.getLike_count()));
        holder.replyCountText.setText(getStringById(2131820966) + String.valueOf(dataBean.getReply_count()));

        bindPics(holder, dataBean);

        holder.viewCountText.setText(getStringById(2131822156) + String.valueOf(dataBean.getView_count()) + ")");

        // A reward tap opens the comment rules; it does nothing without a fragment.
        holder.rewardLayout.setOnClickListener(v -> {
            BaseFragment fragment = this.fragment;
            if (fragment != null) {
                fragment.openCommentRules();
            }
        });
    }

    /**
     * Any non-null list, even an empty one, shows the grid; a null list hides it. Width is always
     * 276 scaled. Height is 180 scaled for more than 3 pictures and 88 otherwise, so with density
     * 2 four pictures give 552 by 360 and three give 552 by 176, plus a scaled top margin of 6. A
     * new adapter and click listener are set on every bind.
     */
    private void bindPics(ViewHolder holder, CommentInfoVo.DataBean dataBean) {
        if (dataBean.getPics() != null) {
            holder.picsGrid.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp;
            if (dataBean.getPics().size() > 3) {
                lp = new LinearLayout.LayoutParams((int) (276 * density), (int) (180 * density));
            } else {
                lp = new LinearLayout.LayoutParams((int) (276 * density), (int) (88 * density));
            }
            lp.setMargins(0, (int) (6 * density), 0, 0);
            holder.picsGrid.setLayoutParams(lp);
            PicGridAdapter picGridAdapter = new PicGridAdapter(dataBean.getPics());
            holder.picsGrid.setAdapter(picGridAdapter);
            // The handler reads dataBean.getPics() again at click time and maps entries in order,
            // so the grid position equals the index in the preview list. fragment here is the
            // holder's inherited field.
            holder.picsGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (dataBean.getPics() == null) return;
                    ArrayList<Image> images = new ArrayList<>();
                    for (CommentInfoVo.PicInfoVo picInfoVo : dataBean.getPics()) {
                        Image image = new Image();
                        image.u(1);
                        image.r(picInfoVo.getHigh_pic_path());
                        images.add(image);
                    }
                    if (fragment != null) {
                        PreviewActivity.x(fragment.getActivity(), images, true, position, Boolean.TRUE);
                    }
                }
            });
        } else {
            holder.picsGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over the list passed in. getCount gives 0 for null; getItem and getItemId return
     * fixed null and 0, since only getView reads the data.
     */
    class PicGridAdapter extends BaseAdapter {

        private List<CommentInfoVo.PicInfoVo> pics;

        public PicGridAdapter(List<CommentInfoVo.PicInfoVo> pics) {
            this.pics = pics;
        }

        @Override
        public int getCount() {
            return pics == null ? 0 : pics.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses convertView: a new cell is inflated only when view is null, and its PicHolder is
         * stored as the tag; otherwise the stored PicHolder is reused. Every call loads pic_path
         * into the cell's image with a placeholder.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PicHolder picHolder;
            View view1;
            if (view == null) {
                picHolder = new PicHolder();
                view1 = LayoutInflater.from(context).inflate(2131493153, null);
                picHolder.image = view1.findViewById(2131296887);
                view1.setTag(picHolder);
            } else {
                picHolder = (PicHolder) view.getTag();
                view1 = view;
            }
            CommentInfoVo.PicInfoVo picInfoVo = pics.get(i);

            GlideLoader.loadPlaceholder(context, picInfoVo.getPic_path(), picHolder.image, 2131624194);
            return view1;
        }

        class PicHolder {
            private ImageView image;
        }
    }

    /**
     * Starts CommunityUserFragment for the user id through the inherited fragment; does nothing
     * when it is null.
     */
    private void openUserProfile(int userId) {
        SupportFragment fragment = this.fragment;
        if (fragment != null) {
            fragment.start(CommunityUserFragment.newInstance(userId));
        }
    }
}
