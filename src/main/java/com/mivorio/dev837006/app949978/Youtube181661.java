package com.mivorio.dev837006.app949978;

import android.content.Context;

/**
 * Launches youtube channel or video.
 *
 */
public class Youtube181661 {

    public void runIntent(Context context) {
        // Read the configured YouTube url from the resources
        String uri = context.getApplicationContext().getResources().getString(R.string.Youtube181661_url);
        if (uri != null && !uri.equals("")) {
            // Start the intent to open the Uri
            IntentHelper.openUrl(context, uri);

            // log analytics
            Analytics.setActionType("YouTube");
            Analytics.logAction();
        }

    }

}
