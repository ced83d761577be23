/*
 * Shows an installed-app entry as a list row by reading the ResolveInfo's label and icon through
 * the PackageManager of the fragment's activity. createItemHolder builds a ViewHolder that looks
 * up both views once, and bindItem fills them each time a row is bound.
 */
package com.sy277.app.core.view.test.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.JumpItemDelegate;

public class ApkFileItemHolder extends JumpItemDelegate<ResolveInfo, ApkFileItemHolder.ViewHolder> {

    public ApkFileItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull ResolveInfo bean) {
        // When no fragment is attached to the delegate, binding does nothing, so the row's text
        // and icon views are left unchanged.
        if (fragment != null) {
            PackageManager mPm = fragment.getActivity().getPackageManager();
            CharSequence appName = bean.loadLabel(mPm);
            holder.appName.setText(appName);

            Drawable iconDrawable = bean.loadIcon(mPm);
            holder.appIcon.setImageDrawable(iconDrawable);
        }
    }

    @Override
    public int getLayoutRes() {
        return 2131493056;
    }

    public class ViewHolder extends AbsHolder {
        private TextView appName;
        private ImageView appIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are found once per holder, so bindItem only has to set their contents.
            appIcon = (ImageView) findViewById(R.id.iv_app_icon);
            appName = (TextView) findViewById(R.id.tv_app_name);
        }

    }
}
