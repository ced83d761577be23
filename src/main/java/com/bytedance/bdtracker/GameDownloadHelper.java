/*
 * Drives the download button and progress display for one game. A click is first checked against
 * the game's flags and URL. It then starts, pauses, resumes or completes the download, depending
 * on the state OkDownload has stored under the game's download tag. Starting or resuming goes
 * through checkNetworkAndRun, which may ask the user for confirmation first. One shared listener
 * receives the task callbacks; it updates the bound ProgressBar and TextView and passes progress
 * to DownloadTracker. refresh reads the stored state again and re-attaches that listener to an
 * existing task.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.core.data.model.game.GameExtraVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.utils.TimeUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class GameDownloadHelper {
    private Context context;
    /**
     * Either view may be null; updateProgress then leaves the display alone.
     */
    private ProgressBar progressBar;
    private TextView statusText;
    private GameInfoVo gameInfo;

    public GameDownloadHelper(Context context, ProgressBar progressBar, TextView statusText, GameInfoVo vo) {
        this.context = context;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.gameInfo = vo;
    }

    /**
     * Creates and saves a new task keyed by the game's download tag, then posts an event to
     * EventBus. The GameExtraVo is stored as extra1, so the listener callbacks can read the game
     * id and package name back from Progress.
     */
    private void startDownload(GameInfoVo vo) {
        GetRequest<File> gameDownloadRequest = OkGo.get(vo.getGame_download_url());
        OkDownload.request(vo.getGameDownloadTag(), gameDownloadRequest)
                .folder(st.d().a().getPath())
                .fileName(toFileName(vo.getGamename()))
                .extra1(vo.getGameExtraVo())
                .register(downloadListener)
                .save()
                .start();

        EventBus.getDefault().post(new lp<>(20020));
    }

    /**
     * Turns the game name into a single file name. Slashes and backslashes become underscores, and
     * a name of exactly . or .. becomes _ or __. For example a/b\c becomes a_b_c. A null name is
     * returned as null.
     */
    private static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = name.replace('/', '_').replace('\\', '_');
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }

    /**
     * One listener instance is registered with every task this helper starts or restores, so
     * callbacks from those tasks update this helper's views.
     */
    DownloadListener downloadListener = new DownloadListener("download") {
        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // Each progress tick updates both the on-screen state and the tracker's notification.
            updateProgress(progress);
            DownloadTracker.getInstance().updateDownloadProgress(GameDownloadHelper.this.context, progress);
        }

        @Override
        public void onError(Progress progress) {
            //下载失败
            progress.exception.printStackTrace();
            // extra1 holds the GameExtraVo stored when the task was created; its game id picks the
            // notification to cancel.
            GameExtraVo gameExtraVo = (GameExtraVo) progress.extra1;
            DownloadTracker.getInstance().cancelNotification(gameExtraVo.getGameid());
            Toast.makeText(GameDownloadHelper.this.context, 2131821702, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // The file is checked at progress.filePath rather than through the file argument, and
            // nothing happens if it no longer exists.
            File downloadedFile = new File(progress.filePath);
            if (downloadedFile.exists()) {
                mo.d(GameDownloadHelper.this.context, downloadedFile);
            }
        }

        @Override
        public void onRemove(Progress progress) {
            GameExtraVo gameExtraVo = (GameExtraVo) progress.extra1;
            DownloadTracker.getInstance().cancelNotification(gameExtraVo.getGameid());
        }
    };

    /**
     * Maps the task status onto the bar and the label, and returns quietly if progress or either
     * view is null. fraction is a value from 0 to 1 scaled onto a 0 to 100 bar, so 0.375 shows 37.
     */
    private void updateProgress(Progress progress) {
        if (progress == null) {
            return;
        }
        if (progressBar == null || statusText == null) {
            return;
        }
        switch (progress.status) {
            case Progress.NONE: {
                float p = (float) progress.fraction;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
                progressBar.setProgress((int) (p * 100));
                statusText.setText(App.getStringById(2131821088));
                break;
            }
            case Progress.PAUSE: {
                float p = (float) progress.fraction;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
                progressBar.setProgress((int) (p * 100));
                statusText.setText(App.getStringById(2131822182));
                break;
            }
            // For a finished task, the label depends first on whether mo.g returns true for the
            // package name, then on whether the file still exists; otherwise the plain download
            // label is used. A missing GameExtraVo gives an empty package name and skips the first
            // check.
            case Progress.FINISH:
                GameExtraVo gameExtraVo = (GameExtraVo) progress.extra1;
                String packageName = gameExtraVo == null ? "" : gameExtraVo.getClient_package_name();
                progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(packageName) && mo.g(context, packageName)) {
                    statusText.setText(App.getStringById(R.string.tip_browse_download_open));
                } else if (new File(progress.filePath).exists()) {
                    statusText.setText(App.getStringById(R.string.tip_game_detail_download_install));
                } else {
                    statusText.setText(App.getStringById(R.string.tip_browse_download));
                }
                break;
            case Progress.ERROR:
                progressBar.setVisibility(View.VISIBLE);
                statusText.setText(App.getStringById(2131821983));
                break;
            // LOADING and WAITING show the percentage with two decimals. A fraction of 0.4567
            // gives a bar value of 45 and text ending in 45.67%.
            case Progress.LOADING:
            case Progress.WAITING:
                float progress2 = (float) progress.fraction;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
                progressBar.setProgress((int) (progress2 * 100));
                DecimalFormat df = new DecimalFormat("#0.00");
                statusText.setText(App.getStringById(R.string.tip_wait_dialog_down_text) + df.format(progress2 * 100) + "%");
                break;
        }
    }

    /**
     * Acts on the network type. -1 shows a message and does not run the action. 2 to 5 ask the
     * user through showMobileDataDialog and run the action only on confirm. 1 runs it at once, and
     * any other value does nothing. A null action is never run.
     */
    public void checkNetworkAndRun(DownloadAction action) {
        int netType = NetworkUtils.getNetworkType(this.context);
        switch (netType) {
            case -1:
                vo.e(this.context, App.getStringById(R.string.miniprogram_jump_games_01));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                //弹窗提示用户是否进行移动端的流量操作与使用
                showMobileDataDialog(action);
                break;
            case 1:
                if (action != null) {
                    action.execute();
                }
        }
    }

    /**
     * The checks run in this order, and each failure shows a message and stops: denied game,
     * iOS-only game, a server-supplied download error, then an invalid URL. Only after all of them
     * does the stored progress decide what happens.
     */
    public void onButtonClick() {
        if (gameInfo.getIs_deny() == 1) {
            vo.e(this.context, App.getStringById(R.string.this_game_is_off));
            return;
        }
        if (gameInfo.isIOSGameOnly()) {
            vo.e(this.context, App.getStringById(R.string.tip_ios_game_for_download_is_forbidden));
            return;
        }
        String downloadError = gameInfo.getGame_download_error();
        if (!TextUtils.isEmpty(downloadError)) {
            vo.e(this.context, downloadError);
            return;
        }
        if (!TimeUtils.isValidUrl(gameInfo.getGame_download_url())) {
            vo.e(this.context, App.getStringById(R.string.miniprogram_jump_games_04));
            return;
        }
        Progress progress = DownloadManager.getInstance().get(gameInfo.getGameDownloadTag());
        // No stored progress means no task exists yet, so a new download is created once the
        // network check passes.
        if (progress == null) {
            checkNetworkAndRun(() -> startDownload(gameInfo));
        } else {
            if (progress != null) {
                // The task is restored from the stored progress and the shared listener is
                // attached before any action, so its callbacks reach this helper's views.
                DownloadTask task = OkDownload.restore(progress);
                task.register(downloadListener);
                String client_package_name;
                File file;
                switch (progress.status) {
                    // Idle, failed and paused tasks resume through the network check; a running
                    // task is paused with no check.
                    case Progress.NONE:
                    case Progress.ERROR:
                    case Progress.PAUSE:
                        checkNetworkAndRun(() -> {
                            if (task != null) {
                                task.start();
                            }
                        });
                        break;
                    case Progress.LOADING:
                        if (task != null) {
                            task.pause();
                        }
                        break;
                    // If mo.g returns true for the finished task's package, mo.h is called with
                    // it. Otherwise an existing file is passed to mo.d. If the file is gone, the
                    // task is started again through checkNetworkAndRun.
                    case Progress.FINISH:
                        GameExtraVo gameExtraVo = (GameExtraVo) progress.extra1;
                        client_package_name = gameExtraVo == null ? "" : gameExtraVo.getClient_package_name();
                        if (!TextUtils.isEmpty(client_package_name) && mo.g(context, client_package_name)) {
                            //打开
                            mo.h(context, client_package_name);
                        } else {
                            file = new File(progress.filePath);
                            if (file.exists()) {
                                mo.d(context, file);
                            } else {
                                checkNetworkAndRun(() -> {
                                    checkNetworkAndRun(() -> {
                                        if (task != null) {
                                            task.start();
                                        }
                                    });
                                });
                            }
                        }
                        break;
                    case Progress.WAITING:
                        DownloadTask downloadTask = task;
                        checkNetworkAndRun(() -> {
                            if (downloadTask != null) {
                                downloadTask.start();
                            }
                        });
                        break;
                }
            }
            // The display is refreshed from the same Progress object that was read for this click.
            updateProgress(progress);
        }
    }

    public void setGameInfo(GameInfoVo gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * Does nothing when there is no game info or when vr.b().g() is false. With no stored task,
     * the bar is hidden and the label shows the jump text for game type 3 or the download text
     * otherwise. With a task, the display follows its state and the listener is attached again.
     */
    public void refresh() {
        if (gameInfo == null) {
            return;
        }
        if (!vr.b().g()) {
            return;
        }
        Progress progress = DownloadManager.getInstance().get(gameInfo.getGameDownloadTag());
        if (progress == null) {
            progressBar.setVisibility(View.GONE);
            if (gameInfo.getGame_type() == 3) {
                statusText.setText(App.getStringById(R.string.game_detail_jump));
            } else {
                statusText.setText(App.getStringById(R.string.tip_browse_download));
            }
        } else {
            updateProgress(progress);
            DownloadTask task = OkDownload.restore(progress);
            if (task != null) {
                task.register(downloadListener);
            }
        }
    }

    /**
     * Shows a confirmation dialog inflated from dialog_download_mobile_data. Cancel only dismisses
     * it; confirm dismisses it and then runs the action.
     */
    protected void showMobileDataDialog(DownloadAction action) {
        jp dialog = new jp(context, LayoutInflater.from(context).inflate(R.layout.dialog_download_mobile_data, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView confirm = dialog.findViewById(R.id.tv_confirm);

        cancel.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (action != null) {
                action.execute();
            }
        });
        dialog.show();
    }
}
