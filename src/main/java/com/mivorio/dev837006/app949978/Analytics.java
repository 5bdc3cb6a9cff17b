/*
 * Writes each event at info level under one tag, with category, action and optional label joined
 * by " | ". logAction reuses a category stored earlier by setActionType.
 */
package com.mivorio.dev837006.app949978;

import android.util.Log;

/**
 * Analytics facade. No analytics service is connected: each event is written as one log line.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    /**
     * Shared by every caller, so the last setActionType wins until it is set again.
     */
    private static String actionType;

    private Analytics() {
    }

    public static void logEvent(String category, String action, String label) {
        Log.i(TAG, category + " | " + action + " | " + label);
    }

    public static void logEvent(String category, String action) {
        Log.i(TAG, category + " | " + action);
    }

    public static void setActionType(String type) {
        actionType = type;
    }

    /** Logs an action of the type set by setActionType. */
    public static void logAction() {
        logEvent(actionType, "Action");
    }
}
