/*
 * Helpers for RectF values and flat float arrays of x,y pairs; rectToPoints lays out corners
 * clockwise from top-left, and getSideLengths and unionRect read such arrays back.
 */
package unnamed;

import android.graphics.RectF;

public class GeometryUtils {

    // 获取中心点
    public static float[] getCenterPoint(RectF rect) {
        float[] center = new float[2];
        center[0] = rect.centerX();
        center[1] = rect.centerY();
        return center;
    }

    /**
     * Bounding box of the pairs, each rounded to one decimal; an odd trailing value is skipped.
     * Example: {1.04, 2, 3.06, -1} gives left 1.0, top -1.0, right 3.1, bottom 2.0. Fewer than two
     * values leave the infinities, which sort swaps into a rect spanning negative to positive
     * infinity.
     */
    public static RectF unionRect(float[] points) {
        RectF rectF = new RectF(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY
        );

        for (int i = 1; i < points.length; i += 2) {
            float x = round1(points[i - 1]);
            float y = round1(points[i]);
            rectF.left = Math.min(rectF.left, x);
            rectF.top = Math.min(rectF.top, y);
            rectF.right = Math.max(rectF.right, x);
            rectF.bottom = Math.max(rectF.bottom, y);
        }

        rectF.sort();
        return rectF;
    }

    /**
     * Needs at least six values and returns the lengths of the first and second edges, so the
     * rectToPoints array of a rect from 0,0 to 3,4 gives {3, 4}.
     */
    public static float[] getSideLengths(float[] points) {
        float[] output = new float[2];
        output[0] = (float) Math.sqrt(Math.pow(points[0] - points[2], 2d) + Math.pow(points[1] - points[3], 2d));
        output[1] = (float) Math.sqrt(Math.pow(points[2] - points[4], 2d) + Math.pow(points[3] - points[5], 2d));
        return output;
    }

    public static float[] rectToPoints(RectF rect) {
        float[] coords = new float[8];
        coords[0] = rect.left;
        coords[1] = rect.top;
        coords[2] = rect.right;
        coords[3] = rect.top;
        coords[4] = rect.right;
        coords[5] = rect.bottom;
        coords[6] = rect.left;
        coords[7] = rect.bottom;
        return coords;
    }

    /**
     * Math.round rounds halves up: 2.25 becomes 22.5, then 23, then 2.3.
     */
    private static float round1(float v) {
        return Math.round(v * 10) / 10f;
    }

}
