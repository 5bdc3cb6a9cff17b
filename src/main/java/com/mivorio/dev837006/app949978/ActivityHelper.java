/*
 * Answers whether any installed activity accepts the set-as or set-wallpaper intent, and starts
 * the wallpaper one. The checks reach the package manager through MivorioApplication's instance,
 * so that application's onCreate must already have run.
 */
package com.mivorio.dev837006.app949978;

import android.app.Activity;
import android.content.Intent;

/** Tells which apps can take a photo to "set as", and opens the wallpaper fallback. */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /** True when an app takes ACTION_ATTACH_DATA for an image. */
    public static boolean isSetAsSupported() {
        return canHandle(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True when an app takes ACTION_SET_WALLPAPER. */
    public static boolean hasSetAsFallback() {
        return canHandle(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Opens the ACTION_SET_WALLPAPER fallback. */
    public static void showSetAsFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Flag 0 lists every matching activity, so a single match makes the answer true.
     */
    private static boolean canHandle(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
