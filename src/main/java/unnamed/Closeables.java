/*
 * Closes a Closeable under a chosen policy: an IOException from close is either rethrown or logged
 * at WARNING and dropped. The reader and stream helpers always choose to log, so they never pass
 * the exception on.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.io.ElementTypesAreNonnullByDefault;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@Beta
@GwtIncompatible
public final class Closeables {
  @VisibleForTesting
  public static final Logger logger = Logger.getLogger(Closeables.class.getName());

  private Closeables() {}

  public static void closeWithPolicy(@CheckForNull Closeable closeable, boolean swallowIOException)
      throws IOException {
    // A null argument is a no-op, so callers can close resources that were never opened.
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException e) {
      if (swallowIOException) {
        logger.log(Level.WARNING, "IOException thrown while closing Closeable.", e);
      } else {
        throw e;
      }
    }
  }

  public static void closeReaderQuietly(@CheckForNull Reader reader) {
    try {
      closeWithPolicy(reader, true);
    } catch (IOException e) {
      // Because true is passed, closeWithPolicy logs instead of throwing, so this catch only
      // satisfies the checked throws clause.
      throw new AssertionError(e);
    }
  }

  public static void closeStreamQuietly(@CheckForNull InputStream stream) {
    try {
      closeWithPolicy(stream, true);
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }
}
