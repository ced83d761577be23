/*
 * Shows a popup for picking a game category: a radio group of four kinds above flexbox areas of
 * clickable tags built from GameTabVo lists. The popup and its views are built on the first show
 * call only. Tags of type 1 and 2 are added once into container1 and container2, while type 0 tags
 * are rebuilt into gameTypeContainer on every radio change, filtered by selectedType. Tapping any
 * tag dismisses the popup and reports the current selectedType and its model to the listener.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.R;
import com.sy277.app.core.data.model.classification.GameTabVo;

import java.util.List;

public class GameTypePopup {
    private Context context;
    /**
     * Null until the first show call; once set, all views below have been looked up and wired.
     */
    private jp popup;
    private RadioGroup typeGroup;
    private RadioButton radioAll, radioType1, radioType2, radioType3;
    private FlexboxLayout container1, container2, gameTypeContainer;
    /**
     * Multiplies dp sizes into pixels, e.g. 24 dp at density 2 gives 48 px corners.
     */
    private float density;
    /**
     * This kind string is reported with every tag click. checkRadio sets it last, so after show it
     * holds the raw gameType passed in.
     */
    private String selectedType;
    private TabClickListener listener; // 点击回调接口
    private Handler mainHandler = new Handler();


    public GameTypePopup(Context context) {
        this.context = context;
        this.density = ScreenUtils.getDensity(context);
    }

    // 创建标签视图
    private View createTagView(GameTabVo model) {
        // Inflating with a null root drops the layout params from the XML root, so explicit
        // wrap-content FlexboxLayout params are set next.
        View tagView = LayoutInflater.from(context).inflate(R.layout.item_game_type_tab, null);
        FlexboxLayout.LayoutParams tagParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are 2 dp left and right and 1 dp top and bottom, truncated to int: at density
        // 2.75 that gives 5 px and 2 px.
        tagParams.setMargins((int) (2 * density), (int) (1 * density), (int) (2 * density), (int) (1 * density));
        tagView.setLayoutParams(tagParams);

        TextView textView = tagView.findViewById(R.id.gameTabNameTv);
        textView.setText(model.getGenre_name());
        // 创建自定义 Drawable
        GradientDrawable drawable = new GradientDrawable();
        // This radius is in raw pixels, not scaled by density like the radio button corners.
        drawable.setCornerRadius(6f);  // 圆角半径
        textView.setTextColor(Color.parseColor(""));
        drawable.setStroke(0, Color.parseColor("")); // 边框宽度和颜色
        drawable.setColor(Color.parseColor("")); // 背景色
        // 设置 Drawable 为背景
        textView.setBackground(drawable);

        // selectedType is read at tap time, so every tag reports the kind chosen at that moment
        // rather than when the tag was created.
        textView.setOnClickListener(v -> {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            if (listener != null) {
                listener.onTabClick(selectedType, model);  // 触发回调
            }
        });

        return tagView;
    }

    /**
     * Types other than 1 and 2, including 0, are skipped here; type 0 tags are placed by
     * refreshGameTypeTags. A null list adds nothing.
     */
    private void addTagViews(List<GameTabVo> genreModels) {
        if (genreModels != null) {
            for (GameTabVo model : genreModels) {
                if (model.getType() == 1) {
                    // 添加第一类游戏标签（类型 1）
                    container1.addView(createTagView(model));
                } else if (model.getType() == 2) {
                    // 添加第二类游戏标签（类型 2）
                    container2.addView(createTagView(model));
                }
            }
        }
    }

    /**
     * A null list leaves the current tags untouched. Otherwise the container is cleared first, so
     * repeated radio changes do not pile up duplicates.
     */
    private void refreshGameTypeTags(String type, List<GameTabVo> genreModels) {
        if (genreModels != null) {
            // 清空之前的游戏类型标签
            gameTypeContainer.removeAllViews();
            // 重新根据类型添加标签数据
            for (GameTabVo model : genreModels) {
                if (model.getType() == 0 && model.isContainsGameType(type)) {
                    // 添加第三类游戏标签（类型 0）
                    gameTypeContainer.addView(createTagView(model));
                }
            }
        }
    }

    /**
     * Maps kinds "1" to "4" onto the four radio buttons in order, and any other string falls back
     * to radioAll. A null newType makes the String switch throw NullPointerException.
     */
    private void checkRadio(String newType) {
        if (typeGroup != null) {
            switch (newType) {
                case "1":
                    typeGroup.check(R.id.radioAll); // 对应 RadioButton 的 ID
                    break;
                case "2":
                    typeGroup.check(R.id.radioType1);
                    break;
                case "3":
                    typeGroup.check(R.id.radioType2);
                    break;
                case "4":
                    typeGroup.check(R.id.radioType3);
                    break;
                default:
                    typeGroup.check(R.id.radioAll); // 默认选中“全部”
                    break;
            }
        }
        // This assignment comes after check, which may already have fired the change listener and
        // refreshed the tags, so the passed string wins. For example, "3" checks radioType2 and
        // then leaves selectedType as "3". RadioGroup fires no listener if that button was already
        // checked.
        selectedType = newType;
    }

    /**
     * Every radio button gets 24 dp pill corners: common_yellow_fbcd31 with common_white_ffffff
     * text when checked, and common_f2f2f2 with common_black_353535 text otherwise.
     */
    private void styleRadioButton(RadioButton radioButton) {
        // 创建选中时的背景
        GradientDrawable checkedDrawable = new GradientDrawable();
        checkedDrawable.setCornerRadius(24 * density);
        checkedDrawable.setColor(ContextCompat.getColor(context, R.color.common_yellow_fbcd31));

        // 创建默认状态的背景
        GradientDrawable uncheckedDrawable = new GradientDrawable();
        uncheckedDrawable.setCornerRadius(24 * density);
        uncheckedDrawable.setColor(ContextCompat.getColor(context, R.color.common_f2f2f2));

        // 应用样式
        applyRadioStyle(radioButton, ContextCompat.getColor(context, R.color.common_black_353535),
                ContextCompat.getColor(context, R.color.common_white_ffffff),
                uncheckedDrawable, checkedDrawable);
    }

    /**
     * Replacing it with null makes tag taps only dismiss the popup.
     */
    public void setListener(TabClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选中效果样式
     */
    public void applyRadioStyle(RadioButton radioButton, int defaultTextColor, int selectedTextColor, Drawable defaultBackground, Drawable selectedBackground) {

        // 创建一个 StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 选中状态的背景
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, selectedBackground);
        // 默认（未选中）状态的背景
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, defaultBackground);
        // 增加选中的状态
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedBackground);
        // 增加未选中的状态
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, defaultBackground);
        // 应用背景
        radioButton.setBackground(stateListDrawable);

        // 创建文字颜色的 ColorStateList
        ColorStateList textColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, // 选中状态
                        new int[]{} // 默认状态
                },
                new int[]{
                        selectedTextColor, // 选中时的文字颜色
                        defaultTextColor // 默认状态的文字颜色
                }
        );

        // 应用文字颜色
        radioButton.setTextColor(textColorStateList);
    }

    /**
     * gameType must be non-null (see checkRadio). genreModels is only read on the first call, when
     * the popup is built.
     */
    public void show(String gameType, List<GameTabVo> genreModels) {
        if (popup == null) {
            // 加载布局
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_welfare_game_tab_layout, null);
            popup = new jp(context, dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT, R.style.DialogAnimation);
            typeGroup = popup.findViewById(R.id.typeGroup);
            radioAll = popup.findViewById(R.id.radioAll);
            radioType1 = popup.findViewById(R.id.radioType1);
            radioType2 = popup.findViewById(R.id.radioType2);
            radioType3 = popup.findViewById(R.id.radioType3);
            container1 = popup.findViewById(R.id.container1);
            container2 = popup.findViewById(R.id.container2);
            gameTypeContainer = popup.findViewById(R.id.gameTypeContainer);

            // All four buttons are styled before any is checked.
            styleRadioButton(radioAll);
            styleRadioButton(radioType1);
            styleRadioButton(radioType2);
            styleRadioButton(radioType3);

            // 设置选中监听
            typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // The lambda captures genreModels from this first call, so every later refresh
                // filters that same list.
                switch (checkedId) {
                    case R.id.radioAll:
                        selectedType = "";
                        break;
                    case R.id.radioType1:
                        selectedType = "";
                        break;
                    case R.id.radioType2:
                        selectedType = "";
                        break;
                    case R.id.radioType3:
                        selectedType = "";
                        break;
                }

                // 根据选中的类型，重新刷新游戏类型标签
                refreshGameTypeTags(selectedType, genreModels);
            });

            // 默认选中 "全部"
            typeGroup.check(R.id.radioAll);
            // 添加标签视图
            addTagViews(genreModels);
        }

        // Runs on every show, after the one-time setup whose check of radioAll already built the
        // initial type 0 tags.
        checkRadio(gameType);
        // 显示弹框
        popup.show();
    }
}
