/*
 * Binds a video trial row: a title, plus a subtitle drawn as an outlined badge in the item's
 * title2_color. Tapping the row opens GameDetailInfoFragment for the item's game id and type. The
 * video settings are read from the item's param bean and passed to handleVideoParam when present.
 * The ViewHolder constructor sizes the player container to the width from to.e at a 16:9 ratio.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.JumpItemDelegate;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.video.GameVideoInfoVo;
import com.sy277.app.core.data.model.video.VideoParamVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragment;

/**
 * 游戏试玩类型的视频
 */
public class GameVideoJZItemHolder extends JumpItemDelegate<GameVideoInfoVo, GameVideoJZItemHolder.ViewHolder> {

    private float density;

    public GameVideoJZItemHolder(Context context) {
        super(context);
        density = to.c(this.context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493133;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameVideoInfoVo item) {

        holder.subtitleText.setText(item.getTitle2());
        holder.titleText.setText(item.getTitle());

        // A title2_color that fails to parse, including null, skips the whole styling step. The
        // subtitle then keeps whatever colour and background the reused row already had.
        try {
            int color = Color.parseColor(item.getTitle2_color());
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The badge has corners of 4 dp and an outline 0.8 dp wide.
            gradientDrawable.setCornerRadius(4 * density);
            try {
                gradientDrawable.setStroke((int) (0.8 * density), color);
                holder.subtitleText.setTextColor(color);
                holder.subtitleText.setBackground(gradientDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The listener is set before the param lookup, so an exception thrown later in this
            // block does not remove it; a tap with no host fragment does nothing.
            holder.clickArea.setOnClickListener(v -> {
                if (fragment != null) {
                    int gameid = item.getGameid();
                    int game_type = item.getGame_type();
                    FragmentHolderActivity.start(fragment.getActivity(), GameDetailInfoFragment.newInstance(gameid, game_type));
                }
            });

            // A null param bean or a null video_param skips the video handling entirely.
            AppBaseJumpInfoBean.ParamBean param_data = item.getParam();
            if (param_data != null) {
                VideoParamVo videoParamVo = param_data.getVideo_param();
                if (videoParamVo != null) {
                    handleVideoParam(holder, videoParamVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleVideoParam(GameVideoJZItemHolder.ViewHolder holder, VideoParamVo vpvo) {
        String video_url = vpvo.getVideo_url();
    }

    public class ViewHolder extends AbsHolder {
        private TextView subtitleText;
        private TextView titleText;
        private LinearLayout clickArea;
        private FrameLayout playerContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            subtitleText = (TextView) findView(R.id.tv_info);
            titleText = (TextView) findView(R.id.tv_title);
            clickArea = (LinearLayout) findView(R.id.ll_video_container);
            playerContainer = (FrameLayout) findView(R.id.video_player_container);
            //设置播放器容器的固定尺寸
            int screenWidth = to.e(context);
            // Integer division rounds down, e.g. a width of 1080 gives 1080 × 9 / 16 = 607.5,
            // stored as 607.
            int screenHeight = screenWidth * 9 / 16; // 16:9比例
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
            playerContainer.setLayoutParams(layoutParams);
        }

    }
}
