package app.image.transcode;

import util.Preconditions;

import android.content.res.Resources;

import options.RequestOptions;

import resource.Resource;

import bitmap.ResourceDrawableUtils;

public class ResourceDrawableTransformer implements ResourceTransformer {
    private final Resources resources;

    public ResourceDrawableTransformer(Resources resources) {
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transform(Resource resource, RequestOptions options) {
        // The input is passed on without a cast, so ResourceDrawableUtils decides which resource
        // types are accepted.
        return ResourceDrawableUtils.obtain(resources, resource);
    }
}
