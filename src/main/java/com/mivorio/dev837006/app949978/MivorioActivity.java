/*
 * Runs the setup every screen shares, driven by abstract hooks: the detail style overlay, the
 * content, an optional window colour from colorPrimary, toolbar visibility and the Up arrow.
 * onStart logs a View event using the analytics hooks. Up either finishes a detail screen or
 * returns to MainActivity.
 */
package com.mivorio.dev837006.app949978;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen: sets the content through the setContentView() hook, sets up the action bar
 * and its Up button, and logs a screen view on start.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether Up can reach the parent: the UI theme must be the app's and the screen must be
     * listed among the parent's classes.
     */
    public static class ParentChecker {
        /**
         * The class name is compared in full, for example
         * com.mivorio.dev837006.app949978.MainActivity, against the parent array.
         */
        public boolean isReachable(MivorioActivity activity, String uiTheme) {
            return activity.getString(R.string.ui_theme).equals(uiTheme)
                    && Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The overlay goes on before super.onCreate and before the content, so both are built with
        // the detail attributes. Passing true lets it replace values the base theme already sets.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (getHandleCustomWindowColor()) {
            TypedValue value = new TypedValue();
            // Resolution follows references to the final value. If the theme lacks colorPrimary,
            // the window background stays as it was.
            if (getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
                getWindow().setBackgroundDrawable(new ColorDrawable(value.data));
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // Without an action bar, neither the hiding nor the Up arrow applies.
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity() || isParentReachable());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The event is logged on every start, so coming back to a screen counts as a new view.
        Analytics.logEvent(getActivityTypeForAnalytics(), "View", getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isDetailActivity()) {
                finish();
                return true;
            }
            if (isParentReachable()) {
                // CLEAR_TOP removes the activities above an existing MainActivity in the task. The
                // finish call also ends this screen when it is not among them.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        }
        // Any other item, or Up on a screen that meets neither rule, falls through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    /**
     * Read only when isDetailActivity is true; subclasses override it to choose another overlay.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when a banner could not be loaded at once, e.g. while an interstitial was shown. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();
}
