/*
 * Loads splash data in two chained requests: first the app init data, then the splash ad. Each
 * answer is stored into one shared SplashVo. That object is posted to zl.h only after the second
 * request finishes, so observers receive both parts together.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.InitDataVo;
import com.sy277.app.core.data.model.splash.SplashVo;

import java.util.TreeMap;

/**
 * 闪屏仓库：初始化数据与闪屏广告，合成 SplashVo 发到 zl.h。
 */
public class cn_2 extends BaseRepository {

    /**
     * 获取初始化数据以及广告数据
     */
    public void C() {
        // Final so that both anonymous callbacks can fill in this one instance.
        final SplashVo splashVo = new SplashVo();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "app_init");
        request(params, InitDataVo.class, new ao<InitDataVo>() {
            @Override
            public void c(InitDataVo data) {
                splashVo.setAppInit(data);
            }

            @Override
            public void d() {
                // The ad request is started from d() rather than c(); by eo's contract d() runs
                // after success or failure, so a failed init still goes on to the ad.
                TreeMap<String, String> adParams = new TreeMap<>();
                adParams.put("api", "splash");
                request(adParams, SplashVo.SplashBeanVo.class, new ao<SplashVo.SplashBeanVo>() {
                    @Override
                    public void c(SplashVo.SplashBeanVo data) {
                        splashVo.setSplashBeanVo(data);
                    }

                    @Override
                    public void d() {
                        // Posted from d(), so by eo's contract a failed ad request leaves that
                        // part unset but still posts.
                        postData(zl.h, splashVo);
                    }
                });
            }
        });
    }
}
