/*
 * Crops a bitmap to a square whose side is the larger of the requested output width and height,
 * delegating the crop to TransformationUtils.squareCrop with the given pool. The side length is
 * kept in size by transform, and equals, hashCode and the disk cache key all read that stored
 * value.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CropSquareTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String cacheKey = "jp.wasabeef.glide.transformations.CropSquareTransformation" + "." + VERSION;
    private int size;

    @Override
    public boolean equals(Object o) {
        return o instanceof CropSquareTransformation && ((CropSquareTransformation) o).size == this.size;
    }

    @Override
    public int hashCode() {
        return -789843280 + this.size * 10;
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + this.size + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For a 200x300 request the side is 300, so the result is 300x300.
        int size = Math.max(outWidth, outHeight);

        this.size = size;
        return TransformationUtils.squareCrop(pool, toTransform, size, size);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The versioned key is followed by the side, so with size 300 the digest receives the
        // key's UTF-8 bytes plus "300".
        byte[] data = (cacheKey + size).getBytes(Charsets.UTF_8);
        messageDigest.update(data);
    }
}
