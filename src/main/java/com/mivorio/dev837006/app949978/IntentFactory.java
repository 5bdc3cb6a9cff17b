/*
 * Passes Uris on for intents: prepareUri returns its Uri unchanged, and toExternalUri lower-cases
 * the scheme.
 */
package com.mivorio.dev837006.app949978;

import android.net.Uri;

/** The Uris the Website screens hand to other apps. */
public final class IntentFactory {

    private IntentFactory() {
    }

    /** The Uri for a scheme intent: the one given. The int is the caller's own data and is not read. */
    public static Uri prepareUri(Uri uri, int data) {
        return uri;
    }

    /** The Uri for another app, its scheme in lower case; a Uri without a scheme is refused. */
    public static Uri toExternalUri(Uri uri) {
        // A relative Uri, such as one parsed from a bare path, throws IllegalArgumentException
        // here.
        if (uri.getScheme() == null) {
            throw new IllegalArgumentException("No scheme: " + uri);
        }
        return uri.normalizeScheme();
    }
}
