/*
 * Combines two separate answers the splash screen waits for, and also declares the style types
 * read from the init data. The SplashVo holder is mutable and each part arrives through its own
 * setter, so either part can still be null while the other is set; check both before use.
 * SplashBeanVo wraps the ad as a jump target. AppStyleVo holds no data itself and only groups
 * nested types; its DataBean is the entry that links the header, bottom bar, container icon, game
 * button colour and an interstitial jump.
 */
package com.sy277.app.core.data.model.splash;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.InitDataVo;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;

/**
 * What the splash screen waits for: the init data (app_init) and the splash ad (splash).
 */
public class SplashVo {

    /**
     * Null until setAppInit runs.
     */
    private InitDataVo appInit;
    /**
     * Null until setSplashBeanVo runs, and still null if the ad answer never came.
     */
    private SplashBeanVo splashBeanVo;

    public InitDataVo getAppInit() {
        return appInit;
    }

    public void setAppInit(InitDataVo appInit) {
        this.appInit = appInit;
    }

    public SplashBeanVo getSplashBeanVo() {
        return splashBeanVo;
    }

    public void setSplashBeanVo(SplashBeanVo splashBeanVo) {
        this.splashBeanVo = splashBeanVo;
    }

    /**
     * The splash ad answer.
     */
    public static class SplashBeanVo extends BaseVo {
        /**
         * Null when the answer has no ad, so check it before reading any jump field.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        /**
         * Adds no members, so the splash ad is exactly an AppJumpInfoBean with that type's fields
         * and getters.
         */
        public static class DataBean extends AppJumpInfoBean {
        }
    }

    /**
     * The app's style (theme) from the init data.
     */
    public static class AppStyleVo {

        /**
         * AppStyleVo has no field of this type, so code uses this DataBean directly as the style
         * root; each part can be null on its own.
         */
        public static class DataBean {
            private HeaderInfo app_header_info;
            private BottomInfo app_bottom_info;
            private ContainerIcon container_icon;
            private GameButtonColor game_button_color;
            /**
             * Uses the same jump type as the splash ad, so code that handles AppJumpInfoBean can
             * handle this too.
             */
            private AppJumpInfoBean interstitial;

            public HeaderInfo getApp_header_info() {
                return app_header_info;
            }

            public BottomInfo getApp_bottom_info() {
                return app_bottom_info;
            }

            public ContainerIcon getContainer_icon() {
                return container_icon;
            }

            public GameButtonColor getGame_button_color() {
                return game_button_color;
            }

            public AppJumpInfoBean getInterstitial() {
                return interstitial;
            }
        }

        /**
         * Colours and the background are kept as raw strings; they must be parsed before use, and
         * a null stays null.
         */
        public static class HeaderInfo {
            private String header_bg;
            private String default_color;
            private String selected_color;

            public String getHeader_bg() {
                return header_bg;
            }

            public String getDefault_color() {
                return default_color;
            }

            public String getSelected_color() {
                return selected_color;
            }
        }

        /**
         * Each of the four tab buttons has a default and a selected icon, and the colours are
         * shared by all tabs.
         */
        public static class BottomInfo {
            private String index_button_default_icon;
            private String index_button_selected_icon;
            private String server_button_default_icon;
            private String server_button_selected_icon;
            private String type_button_default_icon;
            private String type_button_selected_icon;
            private String service_button_default_icon;
            private String service_button_selected_icon;
            /**
             * The one icon with no selected counterpart, so it does not change with tab state.
             */
            private String center_button_icon;
            private String button_default_color;
            private String button_selected_color;

            public String getIndex_button_default_icon() {
                return index_button_default_icon;
            }

            public String getIndex_button_selected_icon() {
                return index_button_selected_icon;
            }

            public String getServer_button_default_icon() {
                return server_button_default_icon;
            }

            public String getServer_button_selected_icon() {
                return server_button_selected_icon;
            }

            public String getType_button_default_icon() {
                return type_button_default_icon;
            }

            public String getType_button_selected_icon() {
                return type_button_selected_icon;
            }

            public String getService_button_default_icon() {
                return service_button_default_icon;
            }

            public String getService_button_selected_icon() {
                return service_button_selected_icon;
            }

            public String getCenter_button_icon() {
                return center_button_icon;
            }

            public String getButton_default_color() {
                return button_default_color;
            }

            public String getButton_selected_color() {
                return button_selected_color;
            }
        }

        public static class ContainerIcon {
            private String icon;

            public String getIcon() {
                return icon;
            }
        }

        /**
         * Holds a single colour string; it is null when the style gives none.
         */
        public static class GameButtonColor {
            private String color;

            public String getColor() {
                return color;
            }
        }
    }
}
