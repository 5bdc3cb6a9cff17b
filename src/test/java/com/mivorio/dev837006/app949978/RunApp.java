/*
 * Prints the launcher's action bar title and then each entry of its menu list, indented two
 * spaces, to standard output; it asserts nothing.
 */
package com.mivorio.dev837006.app949978;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here, Robolectric: the launcher is found through the manifest,
 * launched, and what its screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not a
        // MivorioActivity.
        Class<? extends MivorioActivity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(MivorioActivity.class);
        MivorioActivity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(screen.getSupportActionBar().getTitle());
        ListView menu = (ListView) screen.findViewById(R.id.list);
        // Each item prints through its toString.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            System.out.println("  " + menu.getAdapter().getItem(i));
        }
    }
}
