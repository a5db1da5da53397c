/*
 * Declares non-null accessors for a descriptor's constructor, supertypes, name and Kotlin member
 * scope, plus an emptiness test.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;

public interface Descriptor extends TargetProvider {
    boolean isEmpty();

    @NotNull
    ModuleDescriptor getConstructor();

    @NotNull
    List<SupertypeDescriptor> getSupertypes();

    @NotNull
    DescriptorName getDescriptorName();

    @NotNull
    MemberScope getMemberScope();
}
