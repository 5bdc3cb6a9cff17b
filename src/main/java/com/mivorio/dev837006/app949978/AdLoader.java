/*
 * Owns the single interstitial helper and the shared flag that makes banners wait. init creates
 * the helper and loads it. showInterstitial hands each gated action to the helper or runs it at
 * once. loadAd defers a banner while interstitialShowing is set. onInterstitialDone clears the
 * flag, loads the next interstitial and replays the deferred banner through onDelayedAdLoad.
 */
package com.mivorio.dev837006.app949978;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/**
 * Loads the banners into the screens and gates actions behind the interstitial.
 */
public final class AdLoader {

    private static InterstitialHelper interstitial;

    /** True while an interstitial is on screen. */
    static boolean interstitialShowing;

    /**
     * Only the latest deferring activity is kept, so a second loadAd during the same interstitial
     * replaces the first.
     */
    private static Activity delayedActivity;

    private AdLoader() {
    }

    public static void init(Context context) {
        interstitial = new InterstitialHelper();
        interstitial.initAd(context);
        interstitial.loadAd();
    }

    /**
     * Puts the banner of the slot into the layout, once. While an interstitial is on screen the
     * activity is only remembered, and its onDelayedAdLoad() is called when the interstitial ends.
     */
    public static void loadAd(Activity activity, LinearLayout layout, String slot) {
        if (layout == null) {
            return;
        }
        if (interstitialShowing) {
            delayedActivity = activity;
            return;
        }
        // A layout that already has a child is left alone, so a repeated call, such as one from
        // onDelayedAdLoad, adds no second banner.
        if (layout.getChildCount() == 0) {
            layout.addView(AdNetwork.createBanner(activity, slot));
        }
    }

    /** Shows the interstitial before the action when one is loaded, else runs the action at once. */
    public static void showInterstitial(Activity activity, Runnable action) {
        // The action runs synchronously in three cases: before init, with no ad loaded, or for a
        // finishing activity.
        if (interstitial != null && interstitial.isAdLoaded() && interstitial.canShowAd(activity)) {
            interstitial.showInterstitial(activity, action);
        } else {
            action.run();
        }
    }

    public static void onInterstitialDone() {
        interstitialShowing = false;
        if (interstitial != null) {
            interstitial.loadAd();
        }
        // The activity is taken and cleared before the callback, so a later onInterstitialDone
        // does not replay it again.
        Activity activity = delayedActivity;
        delayedActivity = null;
        if (activity instanceof MivorioActivity) {
            ((MivorioActivity) activity).onDelayedAdLoad();
        }
    }
}
