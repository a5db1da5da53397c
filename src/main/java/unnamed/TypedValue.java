/*
 * Declares a typed element that exposes its value and can be rewritten by a type substitutor,
 * possibly to null.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypedValue extends TypedElement {
   @NotNull
   ValueRef getValue();

   @Nullable
   TypedValue substitute(@NotNull TypeSubstitutor substitutor);
}
