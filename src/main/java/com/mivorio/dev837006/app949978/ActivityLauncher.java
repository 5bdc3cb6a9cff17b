/*
 * Starts an activity through AdLoader's interstitial gate. When an interstitial is ready, the
 * start waits for the action timing the helper applies.
 */
package com.mivorio.dev837006.app949978;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /** Starts the activity once the interstitial allows it. */
    public static void launch(final Activity activity, final Intent intent) {
        AdLoader.showInterstitial(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
