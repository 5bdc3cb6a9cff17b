/*
 * Keeps one loader per application context, with a memory cache of drawables keyed by
 * ImageLoadTask.key. load answers from the cache or starts a Glide request for the asset Uri, and
 * the task fills the cache later. Callers tag the view with the path before calling load, so the
 * task can tell the view still wants that path.
 */
package com.mivorio.dev837006.app949978;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;

/**
 * Loads the gallery photos from the assets through Glide, so GlideConfiguration applies, and keeps
 * the drawables in a memory cache.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;

    /**
     * The limit is in bytes, since sizeOf returns each bitmap's byte count. With a 256 MB heap
     * limit, the cache holds up to 32 MB before it evicts the least recently used entries.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    /** The loader of the application; a new application gets a new loader. */
    public static synchronized ImageLoader getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ImageLoader(application);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at the task's size at once; else returns null and
     * starts the task, which caches the drawable and sets it on its view.
     */
    public BitmapDrawable load(String assetPath, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(task.key);
        if (cached == null) {
            task.cache = cache;
            Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(task);
        }
        return cached;
    }
}
