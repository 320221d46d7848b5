/*
 * Extracts a decoded GIF's source data as a byte resource: the GifDrawable's buffer is converted
 * with ByteBufferUtil.toBytes, and the input must hold a GifDrawable or the cast fails.
 */
package app.image.transcode;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifBytesTransformer implements ResourceTransformer {
    @Override
    public Resource transform(Resource resource, Options options) {
        GifDrawable gifData = (GifDrawable) resource.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
