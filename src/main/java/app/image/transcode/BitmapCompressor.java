/*
 * Compresses a decoded bitmap into an encoded byte resource, by default JPEG at quality 100.
 * transform reads the Bitmap from the input, writes it through Bitmap.compress into an in-memory
 * stream and returns the bytes.
 */
package app.image.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

public class BitmapCompressor implements ResourceTransformer {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    public BitmapCompressor(){
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapCompressor(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = (Bitmap) resource.get();
        bitmap.compress(compressFormat, quality, stream);
        // The input is recycled once its bitmap is encoded, so callers must not reuse it.
        resource.recycle();
        return new BytesResource(stream.toByteArray());
    }
}
