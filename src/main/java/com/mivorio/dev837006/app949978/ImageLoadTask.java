/*
 * Takes a target size from the view's layout params and builds a cache key from the path and that
 * size. On delivery it wraps the bitmap in a drawable and stores it in the cache ImageLoader
 * handed over. It sets the drawable on the view only while the view still waits for this path.
 */
package com.mivorio.dev837006.app949978;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Loads one asset for ImageLoader, at the size of its view's layout (else at the photo's own
 * size). A plain Glide target, not a view target: the callers tag the view with the asset path
 * they wait for, and the drawable is set only while that tag still names this asset.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap> {

    private final ImageView imageView;
    private final String assetPath;
    final String key;
    /**
     * Set by ImageLoader.load before the request starts; onResourceReady writes to it without a
     * null check.
     */
    LruCache<String, BitmapDrawable> cache;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this(imageView, assetPath, size(imageView, true), size(imageView, false));
    }

    private ImageLoadTask(ImageView imageView, String assetPath, int width, int height) {
        super(width, height);
        this.imageView = imageView;
        this.assetPath = assetPath;
        // Example: path a.jpg with params 300 by 200 gives key a.jpg@300x200, so each size of one
        // asset is its own cache entry.
        key = assetPath + "@" + width + "x" + height;
    }

    private static int size(ImageView view, boolean width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative and 0 gives no size, so all three fall back
        // to the photo's own size.
        int size = params == null ? 0 : width ? params.width : params.height;
        return size > 0 ? size : Target.SIZE_ORIGINAL;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        cache.put(key, drawable);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
