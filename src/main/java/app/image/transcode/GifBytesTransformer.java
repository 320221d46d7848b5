package app.image.transcode;

import util.ByteBufferUtil;

import options.RequestOptions;

import java.nio.ByteBuffer;

import resource.Resource;

import bytes.BytesResource;

import gif.GifDrawable;

public class GifBytesTransformer implements ResourceTransformer {
    @Override
    public Resource transform(Resource resource, RequestOptions options) {
        GifDrawable gifData = (GifDrawable) resource.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        // Returns the GIF's buffer contents as bytes. Unlike BitmapCompressor, this does not
        // recycle the input resource.
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
