/*
 * Image transformation that applies the GPUImage sketch filter; it takes no parameters, so all
 * instances count as the same transformation.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

public class SketchFilterTransformation extends GpuImageFilterTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation.1";
    private static final int VERSION = 1;

    public SketchFilterTransformation() {
        super(new GPUImageSketchFilter());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SketchFilterTransformation;
    }

    @Override
    public int hashCode() {
        // A fixed value means every instance hashes equally, which matches equals treating any two
        // instances as equal.
        return -1790215191;
    }

    @Override
    public String toString() {
        return "SketchFilterTransformation()";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // Only the constant ID goes into the disk cache key, so changing ID stops earlier cached
        // results from matching.
        digest.update(ID.getBytes(CharsetConstants.UTF8));
    }
}
