/*
 * Lets subclasses supply ad loading, readiness, display and an integer timing code, while the base
 * decides when a caller's follow-up action runs relative to the interstitial. For ON_CLOSE and
 * ON_FINISH the subclass must call onAdClosed or onAdFinished to run it. A nested receiver and
 * static fields hold audio playback state shared across the process.
 */
package com.mivorio.dev837006.app949978;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    boolean autoShow = true;
    protected abstract boolean isAdLoaded();
    protected abstract boolean canShowAd(Activity activity);
    protected abstract boolean initAd(Context context);
    protected abstract boolean displayAd(Activity activity);
    protected abstract void loadAd();
    protected void onAdShown(Activity activity) {}
    /**
     * Held from showInterstitial until it runs; a new showInterstitial call replaces any action
     * not yet run.
     */
    private Runnable pendingAction;

    public final boolean showInterstitial(Activity activity, Runnable action) {
        pendingAction = action;
        if (getActionTiming() == ActionTiming.BEFORE_SHOW) {
            // With BEFORE_SHOW the action runs and is cleared before the ad appears.
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        boolean showedAd = displayAd(activity);
        // The action also runs here when displayAd shows nothing, so callers are never left
        // waiting on an ad that never appeared.
        if (!showedAd || getActionTiming() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        return showedAd;
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            // Cleared after running, so each stored action runs at most once.
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void onAdClosed() {
        // ON_FINISH also runs on close, so closing the ad early still runs the action; AdLoader is
        // notified on every close.
        if (getActionTiming() == ActionTiming.ON_CLOSE ||
            getActionTiming() == ActionTiming.ON_FINISH)
            runPendingAction();
        AdLoader.onInterstitialDone();
    }

    protected final void onAdFinished() {
        if (getActionTiming() == ActionTiming.ON_FINISH)
            runPendingAction();
        AdLoader.onInterstitialDone();
    }

    protected abstract int getActionTiming();

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"".equals(intent.getAction()))
                return;
            String s = intent.getStringExtra("");
            switch (AudioPlayback.State.valueOf(s)) {
                case Playing:
                case Preparing:
                    break;

                case Paused:
                    // Only a pause received while a switch is awaited stores the broadcast's item
                    // and clears the flag.
                    if (awaitingAudioSwitch) {
                        currentAudioItem = intent.getParcelableExtra("");
                        awaitingAudioSwitch = false;
                    }
                    break;

                case Stopped:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static, so this audio state is shared by every instance and the receiver.
     */
    static boolean awaitingAudioSwitch;
    static AudioItem currentAudioItem;
    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager broadcastManager;
    static Context appContext;
}
