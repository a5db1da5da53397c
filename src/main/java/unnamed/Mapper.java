/*
 * Generic one-argument function from F to T. Input and result nullness follow the type arguments,
 * callers may ignore the result, and equals accepts a null argument.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.ElementTypesAreNonnullByDefault;
import com.google.common.base.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import javax.annotation.CheckForNull;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public interface Mapper<F, T> {
    @ParametricNullness
    @CanIgnoreReturnValue
    T apply(@ParametricNullness F input);

    @Override
    boolean equals(@CheckForNull Object obj);
}
