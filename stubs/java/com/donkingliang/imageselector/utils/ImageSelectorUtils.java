package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * Stand-in for ImageSelector's ImageSelectorUtils (com.donkingliang.imageselector): opens the
 * picture picker; the chosen local paths come back to onActivityResult(requestCode) as the
 * String list extra "select_result".
 */
public class ImageSelectorUtils {

    public static final String SELECT_RESULT = "select_result";

    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.KEY_SINGLE, isSingle);
        intent.putExtra(ImageSelectorActivity.KEY_MAX_COUNT, maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
