/*
 * Turns links into actions. openUri maps an in-app link's host to a class in this package by
 * reflection. openUrl hands other URLs to the system. Two small helpers build a send intent and
 * test for a tablet.
 */
package com.mivorio.dev837006.app949978;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class IntentHelper {

    private static final String NAVIGATION_PAGE = "com.mivorio.dev837006.app949978.NAVIGATION_PAGE";

    private IntentHelper() {
    }

    /**
     * Opens an in-app link, mivorio://SimpleClassName[/page]: a screen is started (the path becomes
     * its NAVIGATION_PAGE), any other class is created and its runIntent(Context) run.
     *
     * @return false when the link names nothing that can be opened
     */
    public static boolean openUri(Activity activity, Uri uri) {
        try {
            Class<?> target = Class.forName(IntentHelper.class.getPackage().getName() + "." + uri.getHost());
            if (Activity.class.isAssignableFrom(target)) {
                Intent intent = new Intent(activity, target);
                String page = uri.getPath();
                if (page != null && page.length() > 0) {
                    intent.putExtra(NAVIGATION_PAGE, page);
                }
                activity.startActivity(intent);
            } else {
                // The class needs a public no-argument constructor and a public
                // runIntent(Context). An exception thrown inside runIntent also returns false.
                target.getMethod("runIntent", Context.class).invoke(target.newInstance(), activity);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the URL in another app, or tells that no app can. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-Activity context has no task to start into, so the new activity needs a task of
        // its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        }
    }

    /** The intent that sends to the Uri (sms:, smsto:). */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    /** True on a tablet (smallest width of 600 dp or more), where setting a wallpaper is turned off. */
    public static boolean isWallpaperUnsupported() {
        // Example: a smallest width of 360 dp gives false, and exactly 600 dp gives true.
        return MivorioApplication.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
