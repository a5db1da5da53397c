/*
 * A ValueSource that also exposes a non-null TypeInfo and narrows getSecondaryType to a non-null
 * DescriptorBase.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface TypedItem extends ValueSource {
    @NotNull TypeInfo getType();

    @NotNull
    @Override
    DescriptorBase getSecondaryType();
}
