/*
 * Runs the ad flow under Robolectric against the test ad network, whose interstitial appears as an
 * AlertDialog. The network's static fill flag decides whether the next load succeeds. The tests
 * cover a screen's single banner, banners deferred during an interstitial, launches held until
 * close, each ActionTiming rule through a recording subclass, and the audio receiver's filter.
 */
package com.mivorio.dev837006.app949978;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

import com.mivorio.dev837006.app949978.ads.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * fill is static, so a test that clears it would otherwise leave the next test with no
     * interstitials.
     */
    @After
    public void restoreFill() {
        AdNetwork.fill = true;
    }

    static void closeInterstitial() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the close posted to the main thread before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LinearLayout adLayout(Activity screen) {
        return (LinearLayout) screen.findViewById(R.id.contentAdLayout);
    }

    @Test
    public void screenShowsItsBannerOnce() {
        Website721369 screen = Robolectric.buildActivity(Website721369.class).setup().get();
        // One child, tagged with the content slot, shows the banner was added once; the repeated
        // onDelayedAdLoad must not add another.
        assertEquals(1, adLayout(screen).getChildCount());
        assertEquals(AdConfig.CONTENT, adLayout(screen).getChildAt(0).getTag());
        screen.onDelayedAdLoad();
        assertEquals(1, adLayout(screen).getChildCount());
    }

    @Test
    public void bannerWaitsForTheInterstitial() {
        MainActivity launcher = StartTest.startLauncher();
        // With fill on, the interstitial loaded at startup is shown, so interstitialShowing is set
        // when the next screen asks for its banner.
        ActivityLauncher.launch(launcher, new Intent(launcher, Website721369.class));
        Website721370 screen = Robolectric.buildActivity(Website721370.class).setup().get();
        // The screen was only remembered; closing the interstitial replays its banner load.
        assertEquals(0, adLayout(screen).getChildCount());
        closeInterstitial();
        assertEquals(1, adLayout(screen).getChildCount());
    }

    @Test
    public void launchWaitsForTheInterstitialToClose() {
        MainActivity launcher = StartTest.startLauncher();
        Intent target = new Intent(launcher, MainActivity.class);
        // Cleared after startup, so the interstitial already loaded still shows but the reload on
        // close fails.
        AdNetwork.fill = false;

        ActivityLauncher.launch(launcher, target);
        // Under ON_CLOSE timing, nothing starts while the dialog is open.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        closeInterstitial();
        assertEquals(target, shadowOf(launcher).getNextStartedActivity());

        // The next ad did not load: the target starts at once.
        ShadowAlertDialog.reset();
        // With no fill, AdLoader runs the action synchronously and creates no dialog. The reset
        // keeps the earlier dialog out of that check.
        ActivityLauncher.launch(launcher, target);
        assertEquals(target, shadowOf(launcher).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A helper whose timing and display result are set by the test; it records what runs. */
    static class RecordingHelper extends InterstitialHelperBase {
        final List<String> log = new ArrayList<String>();
        int state;
        boolean displays = true;

        RecordingHelper(int state) {
            this.state = state;
        }

        @Override protected boolean isAdLoaded() { return true; }
        @Override protected boolean canShowAd(Activity activity) { return true; }
        @Override protected boolean initAd(Context context) { return true; }
        @Override protected void loadAd() { }
        @Override protected int getActionTiming() { return state; }

        @Override
        protected boolean displayAd(Activity activity) {
            log.add("display");
            AdLoader.interstitialShowing = displays;
            return displays;
        }

        List<String> show() {
            // A null activity is enough, since none of the overrides read it.
            showInterstitial(null, new Runnable() {
                @Override
                public void run() {
                    log.add("action");
                }
            });
            return log;
        }
    }

    @Test
    public void actionTimingRules() {
        assertEquals("[action, display]", new RecordingHelper(ActionTiming.BEFORE_SHOW).show().toString());
        assertEquals("[display, action]", new RecordingHelper(ActionTiming.AFTER_SHOW).show().toString());
        // The flag that display set must be clear again after these runs.
        assertFalse(AdLoader.interstitialShowing);

        RecordingHelper failed = new RecordingHelper(ActionTiming.ON_CLOSE);
        failed.displays = false;
        // A display that reports failure runs the action at once, even under ON_CLOSE.
        assertEquals("[display, action]", failed.show().toString());

        RecordingHelper onClose = new RecordingHelper(ActionTiming.ON_CLOSE);
        assertEquals("[display]", onClose.show().toString());
        onClose.onAdFinished();
        // Under ON_CLOSE, finish alone runs nothing. The first close runs the action, and a second
        // close does not run it again.
        assertEquals("[display]", onClose.log.toString());
        onClose.onAdClosed();
        onClose.onAdClosed();
        assertEquals("[display, action]", onClose.log.toString());
        assertFalse(AdLoader.interstitialShowing);

        RecordingHelper onFinish = new RecordingHelper(ActionTiming.ON_FINISH);
        onFinish.show();
        onFinish.onAdFinished();
        onFinish.onAdClosed();
        // Under ON_FINISH, the action runs once at finish and a later close adds nothing. A close
        // without a finish also runs it.
        assertEquals("[display, action]", onFinish.log.toString());
        RecordingHelper closedFirst = new RecordingHelper(ActionTiming.ON_FINISH);
        closedFirst.show();
        closedFirst.onAdClosed();
        assertEquals("[display, action]", closedFirst.log.toString());
        assertFalse(AdLoader.interstitialShowing);
    }

    @Test
    public void audioReceiverIsRegisteredForItsActionOnly() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // sendBroadcast returns whether any receiver matched, so false shows the filter rejects
        // another action.
        assertFalse(manager.sendBroadcast(new Intent("other")));
        assertTrue(manager.sendBroadcast(new Intent("").putExtra("", "Stopped")));
        // Delivers the matched broadcast; the direct call after it must return without throwing.
        shadowOf(Looper.getMainLooper()).idle();
        // Another action is ignored, even without the state extra.
        InterstitialHelperBase.audioReceiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
    }
}
