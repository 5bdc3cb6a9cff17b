/*
 * STAND-IN for the ad network's SDK, which is not rebuilt here. A banner is a plain solid view
 * with the word "Ad"; an interstitial is a plain dialog with "Ad" and a "Close" button that
 * reports its close. No ad is fetched.
 */
package adnetwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdNetwork {

    /** Whether the network has an interstitial to give; false stands for "no fill". */
    public static boolean fill = true;

    private AdNetwork() {
    }

    public static View createBanner(Context context, String slot) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setTag(slot);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return banner;
    }

    public static boolean loadInterstitial() {
        return fill;
    }

    /** Shows the interstitial; onClose runs when its Close button is pressed. */
    public static void showInterstitial(Activity activity, final Runnable onClose) {
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClose.run();
                    }
                })
                .show();
    }
}
