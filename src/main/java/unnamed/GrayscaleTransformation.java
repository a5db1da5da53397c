/*
 * A bitmap transformation that draws the source image desaturated into a pooled bitmap of the same
 * size. equals, hashCode and the disk cache key depend only on the class, so all instances are
 * interchangeable for caching.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class GrayscaleTransformation extends BitmapTransformation {
    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.GrayscaleTransformation." + VERSION;

    @Override public boolean equals(Object o) {
        return o instanceof GrayscaleTransformation;
    }

    @Override public Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool,
                                      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width, height;
        height = toTransform.getHeight();
        width = toTransform.getWidth();
        // The output keeps the source size and ignores outWidth and outHeight. A source with no
        // config gets ARGB_8888.
        Bitmap bmpGrayscale = pool.getBitmap(width, height,
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes the color matrix mix each pixel's channels into one gray value while
        // keeping alpha.
        cm.setSaturation(0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(toTransform, 0f, 0f, paint);
        return bmpGrayscale;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Raising VERSION changes ID and so gives results cached under the old key a different
        // key.
        messageDigest.update((ID).getBytes(Key.CHARSET));
    }

    @Override
    public int hashCode() {
        // The fixed constant stays consistent with equals, which treats every instance as equal.
        return -1580689316;
    }

    @Override
    public String toString() {
        return "GrayscaleTransformation()";
    }
}
