/*
 * Holds two three-component float vectors in arrays allocated once per instance. Setters and
 * constructors copy values in component by component, while the getters return the internal arrays
 * themselves, so writes through a returned array change the pair and later set calls are visible
 * to anyone holding it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

public class VectorPair {
    private final float[] primaryVector = new float[3];
    private final float[] secondaryVector = new float[3];

    public VectorPair() {

    }

    @NonNull
    @Size(min = 3)
    public float[] getPrimaryVector() {
        return primaryVector;
    }

    public void setSecondaryVector(float x, float y, float z) {
        this.secondaryVector[0] = x;
        this.secondaryVector[1] = y;
        this.secondaryVector[2] = z;
    }

    public void setPrimaryVector(float x, float y, float z) {
        this.primaryVector[0] = x;
        this.primaryVector[1] = y;
        this.primaryVector[2] = z;
    }

    @NonNull
    @Size(min = 3)
    public float[] getSecondaryVector() {
        return secondaryVector;
    }

    public VectorPair(float xMain, float yMain, float zMain, float xSub, float ySub, float zSub) {
        primaryVector[0] = xMain;
        primaryVector[1] = yMain;
        primaryVector[2] = zMain;

        secondaryVector[0] = xSub;
        secondaryVector[1] = ySub;
        secondaryVector[2] = zSub;
    }

    /**
     * Only indices 0 to 2 of each array are read; shorter arrays throw
     * ArrayIndexOutOfBoundsException and extra entries are ignored.
     */
    public VectorPair(@Size(min = 3) @NonNull float[] valuesMain, @Size(min = 3) @NonNull float[] valuesSub) {
        primaryVector[0] = valuesMain[0];
        primaryVector[1] = valuesMain[1];
        primaryVector[2] = valuesMain[2];

        secondaryVector[0] = valuesSub[0];
        secondaryVector[1] = valuesSub[1];
        secondaryVector[2] = valuesSub[2];
    }
}
