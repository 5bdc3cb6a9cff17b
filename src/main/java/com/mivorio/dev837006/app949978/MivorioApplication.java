/*
 * Stores itself statically before starting the ads, so helpers calling getInstance can reach it;
 * before onCreate, getInstance returns null.
 */
package com.mivorio.dev837006.app949978;

import android.app.Application;

/**
 * The application: keeps its instance for code that has no Context at hand, and starts the ads.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdLoader.init(this);
    }
}
