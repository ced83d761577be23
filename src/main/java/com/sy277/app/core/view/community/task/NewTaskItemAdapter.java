/*
 * Binds task rows for both task screens. Each row gets an icon picked from its task_icon code, its
 * name, its reward text and description, and one action button picked by task_status. Button
 * clicks go to whichever host fragments have been registered through setDailyFragment or
 * setRookieFragment. Both hosts handle btnGet through claimReward. qmuiRB1 leads to
 * showRewardDialog on the daily screen and handleTaskAction on the rookie screen.
 */
package com.sy277.app.core.view.community.task;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.core.data.model.community.task.TaskItemVo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewTaskItemAdapter extends BaseQuickAdapter<TaskItemVo.DataBean, BaseViewHolder> {
    /**
     * Hosts that receive button clicks. Each click handler calls every host that is non-null.
     */
    private NewTaskDailyFragment dailyFragment;
    private NewTaskRookieFragment rookieFragment;

    public NewTaskItemAdapter(int layoutResId, @NotNull List<TaskItemVo.DataBean> data) {
        super(layoutResId,  data);
    }

    public final void setDailyFragment(@NotNull NewTaskDailyFragment fragment) {
        this.dailyFragment = fragment;
    }

    public final void setRookieFragment(@NotNull NewTaskRookieFragment fragment) {
        this.rookieFragment = fragment;
    }

    private final int getTaskIconRes(@Nullable String icon) {
        String str = icon;
        // A switch on a null String throws NullPointerException, so null is first turned into "",
        // which then falls to the default icon.
        if (icon == null) {
            str = "";
        }

        switch(str) {
            case "nt_1":
                return 2131624262;
            case "dt_1":
                return 2131624246;
            case "nt_2":
                return 2131624266;
            case "dt_3":
                return 2131624244;
            case "nt_3":
                return 2131624267;
            case "nt_4":
                return 2131624264;
            case "nt_5":
                return 2131624265;
            case "dt_2":
            // "dt_2", "", and any unknown code all share this icon; for example, "xyz" gets the
            // same icon as "dt_2".
            default:
                return 2131624245;
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable final TaskItemVo.DataBean item) {
        if (item != null) {
            View view = helper.itemView;
            if (view != null) {
                ImageView iconView = (ImageView) view.findViewById(R.id.iv1);
                if (iconView != null) {
                    iconView.setImageResource(this.getTaskIconRes(item.getTask_icon()));
                }

                TextView textView = (TextView) view.findViewById(R.id.tv1);
                if (textView != null) {
                    // A null name is shown as empty text.
                    textView.setText(item.getTask_name()!=null?item.getTask_name():"");
                }

                textView = (TextView) view.findViewById(R.id.tvJifen);
                if (textView != null) {
                    // A reward of 5, for example, shows "+5" followed by the suffix string from
                    // getStringById.
                    textView.setText("+" + item.getReward_integral() + this.getStringById(2131821041));
                }

                textView = (TextView) view.findViewById(R.id.tvDescription);
                if (textView != null) {
                    CharSequence description = item.getDescription();
                    textView.setText(description);
                }

                Button button = (QMUIRoundButton) view.findViewById(R.id.qmuiRB1);
                if (button != null) {
                    // 8 is View.GONE. All three buttons are hidden first because holders are
                    // reused; otherwise a button shown for an earlier item would stay visible.
                    button.setVisibility(8);
                }

                button = (Button) view.findViewById(R.id.btnGet);
                if (button != null) {
                    button.setVisibility(8);
                }

                button = (QMUIRoundButton) view.findViewById(R.id.qmuiRB3);
                if (button != null) {
                    button.setVisibility(8);
                }

                // At most one button is shown. Status -1 or 0 shows qmuiRB1, 1 shows btnGet and 10
                // shows qmuiRB3; any other status leaves all three hidden.
                switch(item.getTask_status()) {
                    case -1:
                    case 0:
                        button = (QMUIRoundButton) view.findViewById(R.id.qmuiRB1);
                        if (button != null) {
                            // 0 is View.VISIBLE.
                            button.setVisibility(0);
                        }
                        break;
                    case 1:
                        button = (Button) view.findViewById(R.id.btnGet);
                        if (button != null) {
                            button.setVisibility(0);
                        }
                        break;
                    case 10:
                        button = (QMUIRoundButton) view.findViewById(R.id.qmuiRB3);
                        if (button != null) {
                            button.setVisibility(0);
                        }
                }

                button = (Button) view.findViewById(R.id.btnGet);
                if (button != null) {
                    // The listener is set again on every bind so that it captures this row's item
                    // and sends its tid to claimReward on each registered host.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            NewTaskDailyFragment daily = NewTaskItemAdapter.this.dailyFragment;
                            if (daily != null) {
                                daily.claimReward(item.getTid());
                            }

                            NewTaskRookieFragment rookie = NewTaskItemAdapter.this.rookieFragment;
                            if (rookie != null) {
                                rookie.claimReward(item.getTid());
                            }

                        }
                    }
                    );
                }

                button = (QMUIRoundButton) view.findViewById(R.id.qmuiRB1);
                if (button != null) {
                    // The same button acts differently per host: the daily host opens the reward
                    // dialog, while the rookie host runs handleTaskAction with the tid.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            NewTaskDailyFragment daily = NewTaskItemAdapter.this.dailyFragment;
                            if (daily != null) {
                                daily.showRewardDialog(item.getTid());
                            }

                            NewTaskRookieFragment rookie = NewTaskItemAdapter.this.rookieFragment;
                            if (rookie != null) {
                                rookie.handleTaskAction(item.getTid());
                            }

                        }
                    }
                    );
                }

            }
        }
    }

    public final String getStringById(int resId) {
        // Uses the adapter context's resources and falls back to App.getAppString when the
        // Resources or the string is null.
        Resources resources = getContext().getResources();
        String string = resources != null ? resources.getString(resId) : null;
        return string != null ? string : App.getAppString(resId);
    }
}
