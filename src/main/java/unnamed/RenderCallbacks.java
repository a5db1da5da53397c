package unnamed;

/**
 * What {@link Renderer4D} asks of the scene it draws, on the GL thread.
 */
public final class RenderCallbacks {

    private RenderCallbacks() {
    }

    public interface Callback {
        /** The GL context is new: load textures and shaders. */
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        /** Draws a frame with the device tilted by [tiltX], [tiltY] (each -1 to 1). */
        void onDrawFrame(float tiltX, float tiltY);

        /** The surface is gone: drop what the scene holds. */
        void onRelease();
    }
}
