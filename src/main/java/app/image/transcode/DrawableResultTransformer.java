/*
 * Turns a decoded drawable resource into whatever its delegate produces, choosing the delegate by
 * drawable type. A BitmapDrawable's bitmap is rewrapped as a pooled bitmap resource for
 * bitmapTransformer, a GifDrawable resource goes to gifTransformer unchanged, and any other
 * drawable yields null.
 */
package app.image.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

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
    public Resource transform(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable){
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // BitmapResource.obtain ties the bitmap to bitmapPool, so recycling the wrapper
            // returns the bitmap to the pool.
            Resource bitmapResource =
                    BitmapResource.obtain(bitmapDrawable.getBitmap(), bitmapPool);
            return bitmapTransformer.transform(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            return gifTransformer.transform(passThrough(resource), options);
        } else {
            // Callers must handle null for drawables of other types.
            return null;
        }
    }

    private static Resource passThrough(Resource resource){
        return resource;
    }
}
