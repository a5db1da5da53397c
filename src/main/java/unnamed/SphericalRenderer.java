/*
 * Connects video frame metadata to GL drawing. onFrame queues release-time-keyed timestamps and
 * parsed projections, and onOrientation feeds an OrientationTracker. drawFrame consumes both
 * queues only after the SurfaceTexture signals a new frame, then renders with the view matrix
 * times the current rotation. createSurfaceTexture must run before drawFrame, since drawFrame
 * requires a non-null surfaceTexture and draws from textureId. The atomic flags and the volatile
 * default type hand state between the frame-available callback, reset and drawing calls.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.GlUtil;
import com.google.android.exoplayer2.video.spherical.Projection;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Renders video frames onto a projection surface.
 */
public final class SphericalRenderer implements VideoFrameSink, TransformListener {

  /**
   * Set by the SurfaceTexture callback and cleared by compareAndSet in drawFrame, so each
   * signalled frame is latched with updateTexImage at most once.
   */
  private final AtomicBoolean frameAvailable;
  /**
   * Starts true so the first latched frame resets rotationMatrix to identity; onReset re-arms it.
   */
  private final AtomicBoolean identityPending;
  private final ProjectionRenderer projectionRenderer;
  private final OrientationTracker orientationTracker;
  /**
   * Maps release time in ns to presentation time in µs; drawFrame looks entries up with the
   * SurfaceTexture timestamp and passes the result to applyRotation.
   */
  private final TimedValueQueue<Long> timestampQueue;
  private final TimedValueQueue<Projection> projectionQueue;
  private final float[] rotationMatrix;
  private final float[] mvpMatrix;

  @Nullable private byte[] projectionData;
  private volatile int defaultProjectionType;
  /**
   * Starts at -1, so the first onFrame whose resolved type differs from -1 always queues a
   * projection.
   */
  private int projectionType;
  private int textureId;
  @Nullable private SurfaceTexture surfaceTexture;

  public SphericalRenderer() {
    frameAvailable = new AtomicBoolean();
    identityPending = new AtomicBoolean(true);
    projectionRenderer = new ProjectionRenderer();
    orientationTracker = new OrientationTracker();
    timestampQueue = new TimedValueQueue<>();
    projectionQueue = new TimedValueQueue<>();
    rotationMatrix = new float[16];
    mvpMatrix = new float[16];
    defaultProjectionType = 0;
    projectionType = -1;
  }

  // VideoFrameSink method

  @Override
  public void onFrame(
      long presentationTimeUs,
      long releaseTimeNs,
      Format frameFormat,
      @Nullable MediaFormat outputFormat) {
    // Both queues are keyed by releaseTimeNs, the value drawFrame later matches against the
    // latched texture timestamp.
    timestampQueue.add(releaseTimeNs, presentationTimeUs);
    updateProjection(frameFormat.projectionData, frameFormat.projectionType, releaseTimeNs);
  }

  public void setProjectionType(int projectionType) {
    this.defaultProjectionType = projectionType;
  }

  public void reset() {
    projectionRenderer.reset();
  }

  /** Initializes GL state and returns the surface texture that receives video frames. */
  public SurfaceTexture createSurfaceTexture() {
    GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1);
    GlUtil.checkGlError();
    projectionRenderer.init();
    GlUtil.checkGlError();
    textureId = GlUtil.createExternalTexture();
    // drawFrame passes textureId to projectionRenderer.draw, so drawing before this call uses the
    // int default 0.
    surfaceTexture = new SurfaceTexture(textureId);
    surfaceTexture.setOnFrameAvailableListener((texture) -> onFrameAvailable(texture));
    return surfaceTexture;
  }

  @Override
  public void onReset() {
    timestampQueue.clear();
    orientationTracker.reset();
    identityPending.set(true);
  }

  public void drawFrame(float[] viewProjectionMatrix, boolean right) {
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GlUtil.checkGlError();
    // With no new frame, the previous texture and rotation are redrawn, so a changed
    // viewProjectionMatrix alone still re-renders.
    if (frameAvailable.compareAndSet(true, false)) {
      Checks.checkNotNull(surfaceTexture).updateTexImage();
      GlUtil.checkGlError();
      if (identityPending.compareAndSet(true, false)) {
        Matrix.setIdentityM(rotationMatrix, 0);
      }
      long timestampNs = surfaceTexture.getTimestamp();
      // When poll returns null, rotationMatrix keeps its previous contents.
      @Nullable Long rotationNs = timestampQueue.poll(timestampNs);
      if (rotationNs != null) {
        orientationTracker.applyRotation(rotationMatrix, rotationNs);
      }
      // A null result leaves the renderer's current projection in place.
      @Nullable Projection projection = projectionQueue.pollFloor(timestampNs);
      if (projection != null) {
        projectionRenderer.setProjection(projection);
      }
    }
    // mvp = viewProjection × rotation, so vertices are rotated before the view projection is
    // applied.
    Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, rotationMatrix, 0);
    projectionRenderer.draw(textureId, mvpMatrix, right);
  }

  @Override
  public void onOrientation(long presentationTimeUs, float[] orientationMatrix) {
    orientationTracker.onOrientation(presentationTimeUs, orientationMatrix);
  }

  private void onFrameAvailable(SurfaceTexture surfaceTexture) {
    frameAvailable.set(true);
  }

  // Frame processing

  /** Queues a new projection for the given time if the projection data or type changed. */
  private void updateProjection(
      @Nullable byte[] newProjectionData, int newProjectionType, long releaseTimeNs) {
    byte[] oldProjectionData = projectionData;
    int oldProjectionType = projectionType;
    projectionData = newProjectionData;
    // -1 means the frame carries no type, so the volatile default is used; e.g. default 0,
    // previous type 0, unchanged data → returns early and queues nothing.
    if (newProjectionType == -1) {
      newProjectionType = defaultProjectionType;
    }
    projectionType = newProjectionType;
    // Arrays.equals treats two null arrays as equal, so frames without data and with an unchanged
    // type queue nothing.
    if (oldProjectionType == newProjectionType
        && Arrays.equals(oldProjectionData, projectionData)) {
      return;
    }

    @Nullable Projection projection = null;
    byte[] currentProjectionData = projectionData;
    if (currentProjectionData != null) {
      projection = ProjectionParser.parse(currentProjectionData, projectionType);
    }
    // Falls back to an equirectangular projection of the resolved type when data is null, parse
    // returns null, or the renderer does not support the result.
    if (projection == null || !ProjectionRenderer.isSupported(projection)) {
      projection = Projection.createEquirectangular(projectionType);
    }
    projectionQueue.add(releaseTimeNs, projection);
  }
}
