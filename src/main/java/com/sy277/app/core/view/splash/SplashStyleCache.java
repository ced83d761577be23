/*
 * Caches the server-supplied style for the main page. saveStyleConfigs stores the style JSON in
 * the directory returned by st.b and starts asynchronous downloads of the header, tab and centre
 * icons into that directory under fixed file names. clearStyleConfigs removes only the JSON entry
 * and leaves downloaded images on disk. downloadStyleImages also copies the game-list icon URL and
 * button colour into static fields of AppStyleConfigs. One shared instance is created lazily with
 * double-checked locking.
 */
package com.sy277.app.core.view.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.bdtracker.lt;
import com.bytedance.bdtracker.st;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.sy277.app.core.data.model.splash.AppStyleConfigs;
import com.sy277.app.core.data.model.splash.SplashVo;

import java.io.File;

public class SplashStyleCache {
    /**
     * volatile makes a thread that sees a non-null instance also see it fully constructed.
     */
    private volatile static SplashStyleCache instance = null;

    private SplashStyleCache() {
    }

    public static SplashStyleCache getInstance() {
        if (instance == null) {
            synchronized (SplashStyleCache.class) {
                // Checked again inside the lock, so two threads that both passed the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new SplashStyleCache();
                }
            }
        }
        return instance;
    }

    private void downloadFile(String url, String fileDir, String fileName) {
        // A null or empty URL is skipped, so nothing is written for that icon.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The download runs asynchronously; the save methods return before any file arrives, and
        // the empty onSuccess means nothing reacts to it.
        OkGo.<File>get(url).execute(new FileCallback(fileDir, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                // 文件下载成功
            }
        });
    }

    /**
     * 存储配置信息
     */
    public void saveStyleConfigs(Activity activity, String styleJson, SplashVo.AppStyleVo.DataBean vo) {
        File pathFile = st.b(activity);
        // Without a directory, neither the JSON nor any image is stored.
        if (pathFile == null) {
            return;
        }
        // Both save and clear create the directory first, so lt.c always receives an existing
        // path.
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        lt mmkv = lt.c(pathFile);
        mmkv.k("APP_STYLE_CONFIGS_JSON_KEY", styleJson);

        //保存图片到本地
        downloadStyleImages(pathFile, vo);
    }

    public void clearStyleConfigs(Activity activity) {
        File pathFile = st.b(activity);
        if (pathFile == null) {
            return;
        }
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        lt mmkv = lt.c(pathFile);
        mmkv.o("APP_STYLE_CONFIGS_JSON_KEY");
    }

    /**
     * 保存样式配置中的图片
     */
    public void downloadStyleImages(File pathFile, SplashVo.AppStyleVo.DataBean vo) {
        // A null style does nothing here; cacheStyle sends that case to clearStyleConfigs instead.
        if (vo == null) return;
        if (vo.getApp_header_info() != null) {
            downloadFile(vo.getApp_header_info().getHeader_bg(), pathFile.getPath(), "img_main_page_top_bg.png");
        }
        if (vo.getApp_bottom_info() != null) {
            downloadFile(vo.getApp_bottom_info().getIndex_button_default_icon(), pathFile.getPath(), "ic_tab_main_1_normal.png");
            downloadFile(vo.getApp_bottom_info().getIndex_button_selected_icon(), pathFile.getPath(), "ic_tab_main_1_select.png");
            downloadFile(vo.getApp_bottom_info().getServer_button_default_icon(), pathFile.getPath(), "ic_tab_main_2_normal.png");
            downloadFile(vo.getApp_bottom_info().getServer_button_selected_icon(), pathFile.getPath(), "ic_tab_main_2_select.png");
            downloadFile(vo.getApp_bottom_info().getType_button_default_icon(), pathFile.getPath(), "ic_tab_main_3_normal.png");
            downloadFile(vo.getApp_bottom_info().getType_button_selected_icon(), pathFile.getPath(), "ic_tab_main_3_select.png");
            downloadFile(vo.getApp_bottom_info().getService_button_default_icon(), pathFile.getPath(), "ic_tab_main_4_normal.png");
            downloadFile(vo.getApp_bottom_info().getService_button_selected_icon(), pathFile.getPath(), "ic_tab_main_4_select.png");
            downloadFile(vo.getApp_bottom_info().getCenter_button_icon(), pathFile.getPath(), "ic_main_center_tab.png");
        }

        if (vo.getContainer_icon() != null) {
            // The file name is the current BUTTON_GAME_LIST_URL value, read before the next line
            // replaces it with the new icon URL, so these two lines cannot be swapped.
            downloadFile(vo.getContainer_icon().getIcon(), pathFile.getPath(), AppStyleConfigs.BUTTON_GAME_LIST_URL);
            AppStyleConfigs.BUTTON_GAME_LIST_URL = vo.getContainer_icon().getIcon();
        }

        if (vo.getGame_button_color() != null) {
            // Only the colour is copied into the static field; nothing is downloaded for it.
            AppStyleConfigs.BUTTON_GAME_COLOR = vo.getGame_button_color().getColor();
        }
    }
}
