package app.image.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import options.RequestOptions;

import resource.Resource;

import pool.BitmapPool;

import bitmap.BitmapResourceUtils;

import gif.GifDrawable;

/**
 * Routes a drawable to the bitmap transformer or the GIF transformer by its concrete type.
 */
public final class DrawableResultTransformer implements ResourceTransformer {
    private final BitmapPool bitmapPool;
    private final ResourceTransformer bitmapTransformer;
    private final ResourceTransformer gifTransformer;

    public DrawableResultTransformer(
            BitmapPool bitmapPool,
            ResourceTransformer bitmapTransformer,
            ResourceTransformer gifTransformer
    ){
        this.bitmapPool = bitmapPool;
        this.bitmapTransformer = bitmapTransformer;
        this.gifTransformer = gifTransformer;
    }

    @Override
    public Resource transform(Resource resource, RequestOptions options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable){
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Only the bitmap is carried forward, rewrapped with the pool; the drawable resource
            // itself is not passed on.
            Resource bitmapResource =
                    BitmapResourceUtils.obtain(bitmapDrawable.getBitmap(), bitmapPool);
            return bitmapTransformer.transform(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            return gifTransformer.transform(passThrough(resource), options);
        } else {
            // Any other drawable type gives null, which callers must handle.
            return null;
        }
    }

    private static Resource passThrough(Resource resource){
        return resource;
    }
}
