/*
 * Home-screen view model that forwards tab, home data, popup, user removal and session checks to
 * its repository, and builds the tab bar's look. Tab text gets a ColorStateList, and tab icons get
 * a StateListDrawable from either resources or cached image files. File icons flow from
 * getCacheFilePath into decodeScaledBitmapSquare and then into the state drawable, scaled by the
 * factor from to.c. showSwitchAccountDialog shows a modal choice whose OK path ends in
 * verifyUserSession. The only shared state is the inherited mRepository, and every forwarding
 * method skips its call when it is null.
 */
package com.sy277.app.core.vm.main;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.go;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.st;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vm;
import com.bytedance.bdtracker.vr;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.R;
import com.sy277.app.core.data.model.sdk.SdkAction;

import java.io.File;

/**
 * 描述：首页VM层
 */
public class MainViewModel extends AbsViewModel<vm> {

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The tab type goes unchanged to u, and nothing happens without a repository.
     */
    public void setTab(int type) {
        if (mRepository != null)
            mRepository.u(type);
    }

    /**
     * 描述: 加载图片 按屏幕比例的平方缩放
     *
     * @return android.graphics.Bitmap
     */
    public Bitmap decodeScaledBitmapSquare(Context context, String imagePath) {
        // decodeFile returns null for a missing or undecodable file, and getWidth below then
        // throws NullPointerException, so the path must point to a readable image.
        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
        int w = originalBitmap.getWidth();
        int h = originalBitmap.getHeight();
        float scaleRatio = to.c(context);
        // w / 2 is integer division applied before the factor is squared: w = 100 with factor 1.5
        // gives 50 × 2.25 = 112.5, truncated to 112, and w = 101 gives the same 112.
        int newW = (int) (w / 2 * scaleRatio * scaleRatio);
        int newH = (int) (h / 2 * scaleRatio * scaleRatio);
        Matrix matrix = new Matrix();
        // Each scale is target size over original size (112 / 100 = 1.12), so postScale plus the
        // full-rectangle createBitmap with filtering yields roughly newW × newH.
        float scaleWidth = ((float) newW) / w;
        float scaleHeight = ((float) newH) / h;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(originalBitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * 描述: 加载图片 按屏幕比例缩放
     *
     * @return android.graphics.Bitmap
     */
    public Bitmap decodeScaledBitmap(Context context, String imagePath) {
        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
        int w = originalBitmap.getWidth();
        int h = originalBitmap.getHeight();

        float scaleRatio = to.c(context);
        // Here the factor applies once: w = 100 with factor 1.5 gives 50 × 1.5 = 75, a scale of
        // 0.75, and factor 2 returns the original size.
        int newW = (int)(w / 2 * scaleRatio);
        int newH = (int)(h / 2 * scaleRatio);

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newW) / w;
        float scaleHeight = ((float) newH) / h;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(originalBitmap, 0, 0, w, h, matrix, true);
    }

    public void requestHomeData(eo listener) {
        if (mRepository != null)
            mRepository.v(listener);
    }

    /**
     * 描述: 获取弹窗数据
     */
    public void fetchPopupData(String gameids, int tab, eo listener) {
        if (mRepository != null)
            mRepository.w(gameids, tab, listener);
    }

    public String getCacheFilePath(Context context, String path) {
        // The returned File is used as a directory and created along with its parents when absent.
        // The mkdirs result is ignored, so the joined path is returned either way.
        File cacheFile = st.b(context);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // The name is resolved under that directory without checking that the file exists.
        return new File(cacheFile, path).getPath();
    }

    public void removeUser(String id) {
        if (mRepository != null)
            mRepository.k(id);
    }

    /**
     * 修改tab文字颜色
     *
     * @param radioButton                   tabbar按钮
     * @param originColor                   默认颜色
     * @param currentColor                  选中或按下时的颜色
     */
    public void setTabTextColor(RadioButton radioButton, int originColor, int currentColor) {
        try {
            // ColorStateList takes the first matching state set, and the empty set matches
            // everything, so it must stay last. A checked but disabled tab matches none of the
            // first three sets and shows originColor.
            int[][] states = new int[][]{
                    // 选中
                    new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                    // 按下
                    new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                    // 默认状态
                    new int[]{}
            };

            // Colors pair with states by index, so both arrays must keep the same length and
            // order.
            int[] colors = new int[]{
                    currentColor,
                    currentColor,
                    currentColor,
                    originColor
            };
            radioButton.setTextColor(new ColorStateList(states, colors));
        } catch (Exception e) {
            // Any failure is only printed, and the button keeps its previous text color.
            e.printStackTrace();
        }
    }

    /**
     * 修改tab图片
     *
     * @param radioButton                    tabbar按钮
     * @param originDrawablePath             未选中状态的图标
     * @param currentDrawablePath            选中状态的图标
     */
    public void setTabIconsFromFiles(Context context, RadioButton radioButton, String originDrawablePath,String currentDrawablePath) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Each name is resolved against the cache directory and scaled by the square of the to.c
        // factor; a missing file throws inside decoding before any state is added.
        Bitmap originBitmap = decodeScaledBitmapSquare(context, getCacheFilePath(context, originDrawablePath));
        BitmapDrawable originDrawable = new BitmapDrawable(originBitmap);
        Bitmap currentBitmap = decodeScaledBitmapSquare(context, getCacheFilePath(context, currentDrawablePath));
        BitmapDrawable currentDrawable = new BitmapDrawable(currentBitmap);

        // States are matched in insertion order and the first match wins, so the checked flag is
        // tested before the selected flag.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, currentDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, originDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, currentDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, originDrawable);
        // Padding is zero here, while the resource variant uses 3 × factor.
        radioButton.setCompoundDrawablePadding(0);
        // 将 StateListDrawable 设置为 RadioButton 的顶部图标
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
    }

    /**
     * 修改tab图片
     *
     * @param radioButton          tabbar按钮
     * @param originDrawablePath   未选中状态的图标资源
     * @param currentDrawablePath  选中状态的图标资源
     */
    public void setTabIconsFromResources(Context context, RadioButton radioButton, int originDrawablePath, int currentDrawablePath) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(currentDrawablePath));
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources().getDrawable(originDrawablePath));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(currentDrawablePath));
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, context.getResources().getDrawable(originDrawablePath));
        // The padding is truncated to int: with factor 2.75, 3 × 2.75 = 8.25 becomes 8 pixels.
        radioButton.setCompoundDrawablePadding((int) (3 * to.c(context)));
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
    }

    public void showSwitchAccountDialog(Context context, SdkAction sdkAction, ActionCallback listener) {

        // These values are read once and captured by the OK handler, so the session check uses
        // what sdkAction held when the dialog was built.
        int uid = sdkAction.getUid();
        String token = sdkAction.getToken();
        String username = sdkAction.getUsername();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_switch_account, null);
        jp mDialog = new jp(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // Views are looked up through the dialog, so dialog_switch_account must contain tvTip,
        // tvCancel and tvOk, or the calls on them below throw NullPointerException.
        TextView tvTip = (TextView) mDialog.findViewById(R.id.tvTip);
        TextView tvCancel = (TextView) mDialog.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) mDialog.findViewById(R.id.tvOk);
        mDialog.setCanceledOnTouchOutside(false); //点击外部不消失
        mDialog.setCancelable(false); //能否取消

        float screenScale = to.c(context);


        GradientDrawable cancelBackground = new GradientDrawable();
        // The radius and stroke scale with the to.c factor, and the stroke is truncated: a factor
        // of 0.75 gives a stroke width of 0.
        cancelBackground.setCornerRadius(1 * screenScale);  // 设置圆角半径
        int backgroundColor = ContextCompat.getColor(context, R.color.white);
        cancelBackground.setColor(backgroundColor);  // 设置按钮背景颜色
        int strokeColor = ContextCompat.getColor(context, R.color.bg_light_gray_color);
        int strokeWidth = (int)(1 * screenScale); // 设置描边宽度
        cancelBackground.setStroke(strokeWidth, strokeColor);
        tvCancel.setBackground(cancelBackground);


        GradientDrawable radioGroupBackground = new GradientDrawable();
        radioGroupBackground.setCornerRadius(1 * screenScale);  // 设置圆角半径
        // The OK button is filled with colorPrimary at the same radius but has no stroke.
        int checkedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        radioGroupBackground.setColor(checkedColor);  // 设置按钮背景颜色
        tvOk.setBackground(radioGroupBackground);


        //取消
        tvCancel.setOnClickListener(v -> {
            // With outside touch and cancel both disabled above, this handler and the OK handler
            // are the only ways to close. Both dismiss first and then notify.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (null != listener) {
                listener.onAction();
            }
        });
        //重新登录
        tvOk.setOnClickListener(v -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The listener fires from the callback regardless of the result it receives, and only
            // if a repository exists and calls back. The cancel path notifies at once instead.
            verifyUserSession(uid, token, username, result -> {
                if (null != listener) {
                    listener.onAction();
                }
            });
        });
        // The tip formats string_key_1314 with the current account name from vr.b().e() and the
        // incoming name, then parses the result as HTML.
        String currentUsername = vr.b().e().getUsername();
        String newUsername = sdkAction.getUsername();
        tvTip.setText(Html.fromHtml(context.getResources().getString(R.string.string_key_1314, currentUsername, newUsername)));
        mDialog.show();
    }

    /**
     * A single callback that showSwitchAccountDialog invokes after either button closes the
     * dialog.
     */
    public interface ActionCallback {
        void onAction();
    }

    /**
     * Arguments go to m in the same order. Without a repository the go listener never runs, so the
     * dialog's OK path then never calls ActionCallback.
     */
    public void verifyUserSession(int uid, String token, String username, go listener) {
        if (mRepository != null)
            mRepository.m(uid, token, username, listener);
    }
}
