/*
 * Fills the base helper's hooks with the ad network. loadAd records whether a fill arrived, and
 * displayAd shows it and marks it spent. The network's close callback goes to onAdClosed, so the
 * base class can run the waiting action. initAd also sets the base class's shared context,
 * broadcast manager and audio receiver.
 */
package com.mivorio.dev837006.app949978;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.mivorio.dev837006.app949978.ads.AdConfig;

import adnetwork.AdNetwork;

/**
 * The app's interstitial, shown through the ad network.
 */
final class InterstitialHelper extends InterstitialHelperBase {

    private boolean loaded;

    @Override
    protected boolean isAdLoaded() {
        return loaded;
    }

    @Override
    protected boolean canShowAd(Activity activity) {
        return !activity.isFinishing();
    }

    @Override
    protected boolean initAd(Context context) {
        appContext = context.getApplicationContext();
        broadcastManager = LocalBroadcastManager.getInstance(appContext);
        audioReceiver = new AudioServiceReceiver();
        broadcastManager.registerReceiver(audioReceiver, new IntentFilter(""));
        return true;
    }

    @Override
    protected boolean displayAd(Activity activity) {
        AdNetwork.showInterstitial(activity, new Runnable() {
            @Override
            public void run() {
                onAdClosed();
            }
        });
        // Clearing loaded keeps AdLoader from showing this fill again until loadAd reports a new
        // one. Setting interstitialShowing makes banners wait.
        loaded = false;
        AdLoader.interstitialShowing = true;
        return true;
    }

    @Override
    protected void loadAd() {
        loaded = AdNetwork.loadInterstitial();
    }

    @Override
    protected int getActionTiming() {
        return AdConfig.INTERSTITIAL_ACTION_TIMING;
    }
}
