/*
 * Holds the compile-time ad settings: the banner slot name, and ON_CLOSE, so a gated action waits
 * for the interstitial to close.
 */
package com.mivorio.dev837006.app949978.ads;

import com.mivorio.dev837006.app949978.ActionTiming;

public final class AdConfig {

    /** Slot of the content banner. */
    public static final String CONTENT = "content";

    /** When the action waiting on an interstitial runs. */
    public static final int INTERSTITIAL_ACTION_TIMING = ActionTiming.ON_CLOSE;

    private AdConfig() {
    }
}
