package app.image.transcode;

import options.RequestOptions;

import resource.Resource;

/**
 * Implementations here may return the input itself, a new resource, or null.
 */
public interface ResourceTransformer {
    Resource transform(Resource resource, RequestOptions options);
}
