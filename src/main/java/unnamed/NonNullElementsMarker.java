/*
 * Empty abstract class carrying Guava annotations for GWT emulation and non-null element types.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

@GwtCompatible(emulated = true)
@ElementTypesAreNonnullByDefault
public abstract class NonNullElementsMarker {

}
