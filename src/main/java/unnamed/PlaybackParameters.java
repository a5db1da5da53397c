package unnamed;

import static unnamed.ArgumentChecks.checkArgument;
import static unnamed.FormatUtil.format;

import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

public final class PlaybackParameters implements Bundleable {

  /** @see #toBundle() */
  private static final int FIELD_PITCH = 1;

  /** @see #toBundle() */
  private static final int FIELD_SPEED = 0;

  /** The default playback parameters: real-time playback, with pitch at original. */
  public static final PlaybackParameters DEFAULT = new PlaybackParameters(/* speed= */ 1f);

  /** The factor by which playback is sped up. */
  public final float speed;

  public final float pitch;

  private final int scaledUsPerMs;

  /**
   * Creates new playback parameters with the given speed and a pitch of 1.
   *
   * @param speed The factor by which playback will be sped up. Must be greater than zero.
   */
  public PlaybackParameters(float speed) {
    this(speed, 1f);
  }

  private static String toFieldKey(int field) {
    return Integer.toString(field, 36);
  }

  /**
   * Creates new playback parameters.
   *
   * @param speed The factor by which playback will be sped up. Must be greater than zero.
   * @param pitch The factor by which the pitch of audio will be scaled. Must be greater than zero.
   */
  public PlaybackParameters(
      @FloatRange(from = 0, fromInclusive = false) float speed,
      @FloatRange(from = 0, fromInclusive = false) float pitch) {
    checkArgument(speed > 0);
    checkArgument(pitch > 0);
    this.speed = speed;
    this.pitch = pitch;
    scaledUsPerMs = Math.round(speed * 1000f);
  }

  /**
   * Multiplies the given duration by the speed scaled by 1000, e.g. turning a playout time in
   * milliseconds into a media time in microseconds.
   */
  public long scaleDuration(long durationUs) {
    return durationUs * scaledUsPerMs;
  }

  /**
   * Returns a new instance with the given speed and the current pitch.
   *
   * @param speed The new speed. Must be greater than 0.
   */
  @CheckResult
  public PlaybackParameters withSpeed(
      @FloatRange(from = 0, fromInclusive = false) float speed) {
    return new PlaybackParameters(speed, pitch);
  }

  @SuppressWarnings("ReferenceEquality") // Suppression to allow explicit fast-return.
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    } else {
      if ( null == obj || PlaybackParameters.class != obj.getClass()) {
        return false;
      }
      PlaybackParameters plaParam = (PlaybackParameters) obj;
      if (this.speed == plaParam.speed && this.pitch == plaParam.pitch) {
        return true;
      } else {
        return false;
      }
    }
  }

  @Override
  public int hashCode() {
    return ((Float.floatToRawIntBits(speed) + 527) * 31) + Float.floatToRawIntBits(pitch);
  }

  @Override
  public String toString() {
    return format("PlaybackParameters(speed=%.2f, pitch=%.2f)", speed, pitch);
  }

  // Bundleable implementation.

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putFloat(toFieldKey(FIELD_SPEED), speed);
    bundle.putFloat(toFieldKey(FIELD_PITCH), pitch);
    return bundle;
  }

  /** Object that can restore {@code PlaybackParameters} from a {@link Bundle}. */
  public static final Creator<PlaybackParameters> CREATOR = bundle -> {
      float speed = bundle.getFloat(toFieldKey(FIELD_SPEED), /* defaultValue= */ 1f);
      float pitch = bundle.getFloat(toFieldKey(FIELD_PITCH), /* defaultValue= */ 1f);
      return new PlaybackParameters(speed, pitch);
  };
}
