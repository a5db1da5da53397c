/*
 * Empty interface whose annotations default parameters to non-null and flag ignored returns.
 */
package unnamed;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@CheckReturnValue
public interface NonnullDefaults {
}
