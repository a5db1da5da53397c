/*
 * Maps a Java class structure to a class descriptor, or returns null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResultResolver {
    @Nullable
    ClassDescriptor resolveClass(@NotNull JavaClassStructure typeConstructor);
}
