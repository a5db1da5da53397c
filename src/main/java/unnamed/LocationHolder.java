/*
 * Gives access to a Location2 that may be null, so callers must check it.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public interface LocationHolder {
    @Nullable
    Location2 getLocation();
}
