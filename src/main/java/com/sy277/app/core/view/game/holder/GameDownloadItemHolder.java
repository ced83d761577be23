/*
 * Binds one row of the download manager list to a DownloadInfo, showing its icon, name, progress
 * bar, percent, size, status text and one action button. On each bind, the task id is registered
 * with DownloadController along with a progress listener under that id. The listener repaints the
 * progress views, the status and the button label on every update. In delete mode the button opens
 * a confirm dialog that passes the task to the fragment for deletion. Otherwise it acts on the
 * task's stored state: it restarts the task, or, for a finished task (state 8), launches the
 * installed app or passes the downloaded file to one of two routines.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.gp;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.mo;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.view.game.GameDownloadManagerFragment;
import com.sy277.app.download.DownloadController;
import com.sy277.app.download.DownloadDao;
import com.sy277.app.download.DownloadInfo;
import com.sy277.app.glide.GlideLoader;

import java.io.File;
import java.text.NumberFormat;

public class GameDownloadItemHolder extends InflatingItemDelegate<DownloadInfo, GameDownloadItemHolder.ViewHolder> {

    public GameDownloadItemHolder(Context context) {
        super(context);
    }

    @Override
    public GameDownloadItemHolder.ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends AbsHolder {
        private ImageView icon;
        private TextView title, statusText, sizeText, actionButton, percentText;
        private ProgressBar progressBar;
        /**
         * Task id this holder currently shows. Listeners registered for earlier items keep a
         * reference to the same recycled holder, so each listener compares this value with its own
         * task id and ignores updates once the holder has been rebound.
         */
        private long boundTaskId;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout downloadManager = findView(R.id.downloadManager);
            icon = findView(androidx.media.R.id.icon);
            title = findView(R.id.title);
            percentText = findView(R.id.percent);
            progressBar = findView(R.id.progressBar);
            sizeText = findView(R.id.download_size);
            statusText = findView(R.id.status);
            actionButton = findView(R.id.download_btn);
        }
    }

    /**
     * One field shared by all rows of this delegate. Each bindItem call overwrites it with
     * data.isManager(), and both the click handler and updateActionText read it.
     */
    boolean deleteMode;

    /**
     * Re-reads the record from DownloadDao by game id, so the action follows the stored state
     * rather than the bound object. If no record is stored, nothing happens.
     */
    private void performAction(DownloadInfo info, ViewHolder holder) {
        if (info == null) {
            return;
        }
        DownloadInfo downloadInfo = DownloadDao.getInstance().findByGameId(info.gameId);
        if (downloadInfo != null) {
            String packageName = downloadInfo.packageName;
            Log.e("APK", String.valueOf(packageName));
            // States 8 and 16 get their own handling. State 16 cancels the task id first and then
            // starts the task again. Any other state just starts the task.
            switch (downloadInfo.state) {
                default:
                    DownloadController.instance.start(downloadInfo);
                    break;
                case 16:
                    DownloadController.instance.cancel(downloadInfo.taskId);
                    DownloadController.instance.start(downloadInfo);
                    break;
                case 8:
                    // A finished task with a package name launches the app if it is installed.
                    // Otherwise the downloaded file at path is handed on.
                    if (!TextUtils.isEmpty(packageName)) {
                        //是否安装该app
                        if (com.blankj.utilcode.util.AppUtils.isAppInstalled(packageName)) {
                            com.blankj.utilcode.util.AppUtils.launchApp(packageName);
                        } else {
                            File file = new File(downloadInfo.path);
                            if (file.exists()) {
                                if (downloadInfo.gameType == 4 || downloadInfo.getNeedSplitApk() == 1) {
                                    //分包游戏
                                    mo.e(this.context, file);
                                } else {
                                    mo.d(this.context, file);
                                }
                            } else {
                                // A finished record whose file no longer exists is cancelled
                                // instead of being installed.
                                DownloadController.instance.cancel(downloadInfo.taskId);
                            }
                        }
                    } else {
                        File file = new File(downloadInfo.path);
                        if (file.exists()) {
                            // Without a package name, only game type 4 takes the split route. The
                            // split-APK flag is checked only in the branch above.
                            if (downloadInfo.gameType == 4) {
                                //分包游戏
                                mo.e(this.context, file);
                            } else {
                                mo.d(this.context, file);
                            }
                        } else {
                            DownloadController.instance.cancel(downloadInfo.taskId);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Picks the button label. Delete mode shows the cleanup label. Otherwise, 16 shows continue
     * and 4 shows paused. State 8 shows open when the package is installed, and install when it is
     * not or when there is no package name. Any other state, 2 included, hides the button. It runs
     * on bind and again on every progress callback, so the label follows state changes.
     */
    private void updateActionText(DownloadInfo info, ViewHolder holder) {
        if (this.deleteMode) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setText(this.getStringById(com.sy277.app.R.string.xyyx_title_cleanup));
        } else {
            // The button is made visible first, so that a button hidden for an earlier state of a
            // recycled row reappears for the states that set a label.
            holder.actionButton.setVisibility(View.VISIBLE);
            switch (info.state) {
                default:
                    holder.actionButton.setVisibility(View.GONE);
                    break;
                case 16:
                    holder.actionButton.setText(this.getStringById(com.sy277.app.R.string.xyyx_game_download_manager_continue_task));
                    break;
                case 4:
                    holder.actionButton.setText(this.getStringById(com.sy277.app.R.string.xyyx_download_status_paused));
                    break;
                case 8:
                    if (!TextUtils.isEmpty(info.packageName)) {
                        //是否安装该app
                        if (com.blankj.utilcode.util.AppUtils.isAppInstalled(info.packageName)) {
                            holder.actionButton.setText(this.getStringById(com.sy277.app.R.string.xyyx_open));
                        } else {
                            holder.actionButton.setText(this.getStringById(com.sy277.app.R.string.xyyx_download_status_install));
                        }
                    } else {
                        holder.actionButton.setText(this.getStringById(com.sy277.app.R.string.xyyx_download_status_install));
                    }
                    break;
            }
        }
    }

    /**
     * Created on first use and reused afterwards. The cancel handler is wired once. The confirm
     * handler is replaced on each show.
     */
    private jp dialog;

    public void showDeleteDialog(DownloadInfo info) {
        if (dialog == null) {
            // A height of -2 is the wrap-content constant. The dialog is centered and cannot be
            // dismissed by touching outside it.
            dialog = new jp(context,
                    LayoutInflater.from(context).inflate(R.layout.xyyx_dialog_game_download_confirm_lay, null),
                    ep.a(this.context) - gp.a(this.context, 24.0F), -2, Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        }
        // Replaced on every call, so confirming deletes the info passed most recently. Deletion
        // happens only when fragment is non-null, and it casts fragment to
        // GameDownloadManagerFragment.
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (fragment != null) ((GameDownloadManagerFragment) fragment).deleteTask(info);
        });
        dialog.show();
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull DownloadInfo data) {
        // Any exception during binding is printed, and the row stays partly bound up to the step
        // that threw.
        try {
            this.deleteMode = data.isManager();
            holder.actionButton.setOnClickListener(v -> {
                if (this.deleteMode) {
                    showDeleteDialog(data);
                } else {
                    performAction(data, holder);
                }
            });
            if (deleteMode) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(this.getStringById(com.sy277.app.R.string.xyyx_title_cleanup));
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                updateActionText(data, holder);
            }

            // boundTaskId is set before the listener is stored, so the check inside the listener
            // passes for this bind and fails for any listener left over from an earlier item on
            // this holder.
            DownloadController.instance.getTaskIds().add(data.getTaskId());
            holder.boundTaskId = data.getTaskId();
            DownloadController.instance.getProgressListeners().put(data.getTaskId(), (state, progress, totalSize) -> {
                if (holder.boundTaskId != data.getTaskId()) {
                    return;
                }
                // Sizes go from bytes to KiB here and from KiB to MiB in the text. For example,
                // 52428800 bytes is 51200 KiB and shows as 50MB.
                double total = totalSize / 1024;//kib
                double pro = progress / 1024;

                // The max is set before the progress, so the progress is clamped against this
                // update's total.
                holder.progressBar.setMax(totalSize);
                holder.progressBar.setProgress(progress);
                // The value is shown as a percentage, for example 50%. A totalSize of 0 shows 0%.
                holder.percentText.setText(NumberFormat.getPercentInstance().format(totalSize > 0 ? (double) progress / (double) totalSize : 0.0));
                holder.sizeText.setText(NumberFormat.getNumberInstance().format(pro / 1024.0) + "MB / "
                        + NumberFormat.getNumberInstance().format(total / 1024.0) + "MB");

                // The status text follows the callback's state: 16 shows error, 4 waiting, 2
                // underway and 8 complete. Any other value shows the generic current-status text.
                switch (state) {
                    default:
                        holder.statusText.setText(this.getStringById(com.sy277.app.R.string.xyyx_downlod_current_status));
                        break;
                    case 16:
                        holder.statusText.setText(this.getStringById(com.sy277.app.R.string.xyyx_game_download_manager_tasks_error));
                        break;
                    case 4:
                        holder.statusText.setText(this.getStringById(com.sy277.app.R.string.xyyx_game_download_manager_tasks_wiaing));
                        break;
                    case 2:
                        holder.statusText.setText(this.getStringById(com.sy277.app.R.string.xyyx_game_download_manager_tasks_underway));
                        break;
                    case 8:
                        holder.statusText.setText(this.getStringById(com.sy277.app.R.string.xyyx_game_download_manager_tasks_complete));
                        break;
                }
                // The label is recomputed from the state stored on data, not from the callback's
                // state argument.
                updateActionText(data, holder);
            });

            if (data != null) {
                GlideLoader.loadRounded(this.context, data.getGameIcon(), holder.icon);
                holder.title.setText(data.getGameName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xyyx_download_manager_item_lay;
    }
}
