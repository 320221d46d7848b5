/*
 * Returns each resource unchanged and ignores options; holding no state, one shared instance from
 * getInstance can serve every caller.
 */
package app.image.transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class IdentityTransformer implements ResourceTransformer {
    private static final IdentityTransformer instance = new IdentityTransformer();

    public static ResourceTransformer getInstance(){
        return instance;
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        return resource;
    }
}
