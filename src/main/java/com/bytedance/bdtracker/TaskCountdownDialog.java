/*
 * Shows a task popup whose button must wait out a countdown before it can confirm the task.
 * showTaskPopup inflates the layout, picks an image by task type and styles the button. It then
 * starts a CountdownTimer whose onTick relabels the button with the remaining seconds. When
 * onFinish runs, the button is restyled, and a click then both dismisses and hands itemBean to the
 * listener. Dismissing the window cancels the timer.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.widget.CountdownTimer;

/**
 * 任务奖励倒计时提示窗口
 */
public class TaskCountdownDialog {
    private Context context;
    private TaskListener listener;

    public TaskCountdownDialog(Context context, TaskListener listener){
        this.context = context;
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void showTaskPopup(int type, TaskItemVo.DataBean itemBean) {
        int layoutResID = R.layout.sy_task_pop_countdown;
        final View popView = LayoutInflater.from(context).inflate(layoutResID, null);

        final jp window = new jp(context, popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        ImageView imageView = window.findViewById(R.id.image);
        TextView btn_jump = window.findViewById(R.id.btn_jump);

        // Only types 14, 15 and 18 set an image; any other type leaves the ImageView as inflated.
        switch (type) {
            case 14:
                imageView.setImageResource(R.drawable.sy_img_task_pop_1);
                break;
            case 15:
                imageView.setImageResource(R.drawable.sy_img_task_pop_2);
                break;
            case 18:
                imageView.setImageResource(R.drawable.sy_img_task_pop_3);
                break;
        }

        GradientDrawable shapeDrawable = new GradientDrawable();
        // The corner radius is 48 times the getDensity value, for example 144 px for a value of 3.
        shapeDrawable.setCornerRadius(ScreenUtils.getDensity(context) * 48f);
        shapeDrawable.setColor(ContextCompat.getColor(context, R.color.sy_red));
        btn_jump.setBackground(shapeDrawable);
        btn_jump.setTextColor(ContextCompat.getColor(context, 2131099772));
        btn_jump.setText(App.getStringById(R.string.sy_jump_where));
        // Before onFinish runs, a click only dismisses, without calling the listener.
        btn_jump.setOnClickListener(v -> {
            window.dismiss();
        });

        // onTick treats its argument as the milliseconds remaining, and the 1000 here matches its
        // divisor for whole seconds.
        CountdownTimer timer = new CountdownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 9400 ms shows 9.
                int time = (int) (millisUntilFinished / 1000);
                btn_jump.setText(App.getStringById(R.string.sy_jump_where_2) + time + "S) ");
            }

            @Override
            public void onFinish() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(ScreenUtils.getDensity(context) * 48f);
                drawable.setColor(ContextCompat.getColor(context, R.color.sy_new_red));
                btn_jump.setBackground(drawable);
                btn_jump.setTextColor(ContextCompat.getColor(context, R.color.sy_white));
                btn_jump.setText(App.getStringById(R.string.sy_yes));
                // Replaces the earlier click listener, so only clicks after the countdown report
                // itemBean; with a null listener the click just dismisses.
                btn_jump.setOnClickListener(v -> {
                    window.dismiss();
                    if (listener != null) {
                        listener.onTaskSelected(itemBean);
                    }
                });
            }
        };

        timer.start();
        // Dismissing the window calls timer.cancel, which binds the countdown's lifetime to the
        // popup's.
        window.setOnDismissListener(dialog -> timer.cancel());

        window.show();
    }
}
