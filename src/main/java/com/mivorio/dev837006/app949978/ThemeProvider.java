/*
 * Reads the theme set on the manifest's application element; the value is 0 when none is set.
 */
package com.mivorio.dev837006.app949978;

import android.content.Context;

public final class ThemeProvider {

    private ThemeProvider() {
    }

    /** The theme resource id in force for the app. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
