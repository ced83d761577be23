/*
 * Writes the choice to the default MMKV first, then sets the process default locale and the passed
 * context's resource configuration, all in one call.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.tencent.mmkv.MMKV;

import java.util.Locale;

/**
 * The app's language: "hans" simplified Chinese, "hant" traditional Chinese. It is kept under
 * LANGUAGE in the default MMKV and applied to the app's resources; screens made afterwards use it.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static void setLanguage(Context context, String language) {
        MMKV.defaultMMKV().encode("LANGUAGE", language);
        // Anything other than "hant", null included, gives simplified Chinese, while the stored
        // string is kept exactly as given.
        Locale locale = "hant".equals(language) ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
