package com.sy277.app.core.data.model.splash;

/**
 * Style values taken from the cached app style (see SplashStyleCache); null until a style is set.
 */
public class AppStyleConfigs {

    /** Colour of the game list's action button, e.g. "#FF6600". */
    public static String BUTTON_GAME_COLOR;

    /** Image of the game list's action button. */
    public static String BUTTON_GAME_LIST_URL;
}
