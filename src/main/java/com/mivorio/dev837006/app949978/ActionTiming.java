/*
 * Names the four int codes an interstitial helper reads to decide when its waiting action runs.
 * The class holds only constants and is never instantiated.
 */
package com.mivorio.dev837006.app949978;

/**
 * When the action waiting on an interstitial runs: before it is shown, right after, when it is
 * closed, or when it is closed or finished.
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_FINISH = 3;

    private ActionTiming() {
    }
}
