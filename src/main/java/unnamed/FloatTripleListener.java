/*
 * Callback that receives a progress value together with an x and y coordinate.
 */
package unnamed;

public interface FloatTripleListener {

    void onUpdate(float progress,float x, float y);
}
