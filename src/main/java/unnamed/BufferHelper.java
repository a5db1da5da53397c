/*
 * Thin static wrappers that call clear, position, limit and flip through the Buffer type, so each
 * call binds to Buffer's own method signatures rather than a subclass override.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.base.ElementTypesAreNonnullByDefault;

import java.nio.Buffer;

/** Contains {@link Buffer} helper methods. */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class BufferHelper {
  /**
   * Static helpers only; never instantiated.
   */
  private BufferHelper() {}

  public static void clear(Buffer buffer) {
    buffer.clear();
  }

  public static void position(Buffer buffer, int length) {
    buffer.position(length);
  }

  public static void limit(Buffer buffer, int length) {
    buffer.limit(length);
  }

  public static void flip(Buffer buffer) {
    buffer.flip();
  }
}
