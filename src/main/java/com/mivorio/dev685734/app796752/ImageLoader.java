/*
 * Decodes asset photos through Glide, bounded by the texture limits that were recorded, and keeps
 * every result in a map keyed by asset path. A hit is returned synchronously. A miss returns null
 * and later reaches ImageLoadTask, which drops the photo if the view has moved on. The singleton
 * is tied to the application context.
 */
package com.mivorio.dev685734.app796752;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's asset photos with Glide, off the main thread, and keeps each one it loaded.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    private final Map<String, BitmapDrawable> loaded = new HashMap<String, BitmapDrawable>();

    private ImageLoader(Context context) {
        this.context = context;
    }

    /** One loader per app. */
    public static synchronized ImageLoader getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the loader, and the held photos go with it.
        if (instance == null || instance.context != app) {
            instance = new ImageLoader(app);
        }
        return instance;
    }

    /**
     * Returns the photo at once when it is held; otherwise returns null, and the task gets the
     * photo when it has loaded, kept within the recorded texture limits.
     */
    public BitmapDrawable load(final String assetPath, final ImageLoadTask task) {
        BitmapDrawable drawable = loaded.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        // A limit of 0 means nothing has been recorded yet, so Glide keeps the original size. A
        // recorded 4096 caps the decoded width at 4096, with atMost() allowing smaller.
        int width = TextureLimits.maxBitmapWidth > 0 ? TextureLimits.maxBitmapWidth : Target.SIZE_ORIGINAL;
        int height = TextureLimits.maxBitmapHeight > 0 ? TextureLimits.maxBitmapHeight : Target.SIZE_ORIGINAL;
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().atMost()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable photo = new BitmapDrawable(context.getResources(), bitmap);
                        // The photo is stored before the task is told, so any request from then on
                        // is served from the map.
                        loaded.put(assetPath, photo);
                        task.onImageLoaded(photo);
                    }
                });
        return null;
    }
}
