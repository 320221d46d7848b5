package app.image.transcode;

import com.bumptech.glide.util.Preconditions;

import android.content.res.Resources;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public class ResourceDrawableTransformer implements ResourceTransformer {
    private final Resources resources;

    public ResourceDrawableTransformer(Resources resources) {
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        // The input is passed on without a cast, so LazyBitmapDrawableResource decides which resource
        // types are accepted.
        return LazyBitmapDrawableResource.obtain(resources, resource);
    }
}
