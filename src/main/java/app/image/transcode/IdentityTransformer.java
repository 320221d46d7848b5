package app.image.transcode;

import options.RequestOptions;

import resource.Resource;

public class IdentityTransformer implements ResourceTransformer {
    /**
     * It holds no state, so one shared instance serves every caller of getInstance.
     */
    private static final IdentityTransformer instance = new IdentityTransformer();

    public static ResourceTransformer getInstance(){
        return instance;
    }

    @Override
    public Resource transform(Resource resource, RequestOptions options) {
        return resource;
    }
}
