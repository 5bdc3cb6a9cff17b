/*
 * Plain helpers over Uri and String. The scheme tests share one case-insensitive matcher, and the
 * display helpers return an empty result for null.
 */
package com.mivorio.dev837006.app949978;

import android.net.Uri;

/** Tests and display forms of the links a Website screen meets. None of them throws. */
public final class UriUtils {

    private UriUtils() {
    }

    /** An in-app link: mivorio://SimpleClassName[/page]. */
    public static boolean isAppLink(Uri uri) {
        // Unlike hasScheme, this comparison is case-sensitive.
        return uri != null && "mivorio".equals(uri.getScheme());
    }

    /** The tel: Uri with spaces, dashes, dots and brackets taken out of the number. */
    public static Uri toDialUri(Uri uri) {
        String number = uri == null ? null : uri.getSchemeSpecificPart();
        // Example: tel:012 34-56 gives tel:0123456; a null Uri still yields a tel Uri.
        return Uri.fromParts("tel", number == null ? "" : number.replaceAll("[\\s\\-.()\\[\\]]", ""), null);
    }

    public static boolean isWebUrl(Uri uri) {
        return hasScheme(uri, "http", "https");
    }

    /** A link the WebView shows from the device itself. */
    public static boolean isLocal(Uri uri) {
        return hasScheme(uri, "file", "about", "data", "javascript");
    }

    /** The decoded text of the Uri. */
    public static String getDisplayUrl(Uri uri) {
        // Percent escapes are decoded, so %20 shows as a space.
        return uri == null ? "" : Uri.decode(uri.toString());
    }

    /** The URL without http://, https://, www. and a last /. */
    public static String formatForDisplay(String url) {
        if (url == null) {
            return "";
        }
        String text = url.replaceFirst("^(?i)https?://", "").replaceFirst("^(?i)www\\.", "");
        return text.endsWith("/") ? text.substring(0, text.length() - 1) : text;
    }

    private static boolean hasScheme(Uri uri, String... schemes) {
        String scheme = uri == null ? null : uri.getScheme();
        for (String s : schemes) {
            // A Uri without a scheme gives null here, which matches no name.
            if (s.equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }
}
