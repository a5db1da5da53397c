/*
 * Blurs a bitmap by first drawing it into a pooled bitmap shrunk by the sampling factor, then
 * running FastBlur over that smaller copy with the given radius. Equality, hash and disk cache key
 * all come from radius and sampling alone, so two instances with the same pair count as the same
 * transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation.1";

    private static final int VERSION = 1;

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    private int radius;
    private int sampling;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius) {
        this(radius, DEFAULT_SAMPLING);
    }

    /**
     * Sampling must be at least 1, because 0 makes the integer divisions in transform throw
     * ArithmeticException.
     */
    public BlurTransformation(int radius, int sampling) {

        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool,
                               @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division truncates, so a 1000x601 source with sampling 4 gives a 250x150 bitmap.
        // The result size follows only the source and sampling, not outWidth or outHeight.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.getBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sampling makes the full-size source, drawn at the origin, cover the smaller
        // bitmap, and FILTER_BITMAP_FLAG smooths that downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        return FastBlur.blur(bitmap, radius, true);

    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation &&
                ((BlurTransformation) o).radius == radius &&
                ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // With the defaults 25 and 1 this gives 737513610 + 25000 + 10 = 737538620.
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The numbers are appended with no separator, so radius 25 with sampling 1 adds "251"
        // after ID.
        messageDigest.update((ID + radius + sampling).getBytes(CacheKey.CHARSET));
    }
}
