/*
 * Read-only view of a class declaration: its members, supertypes, nesting and kind flags, on top
 * of the classifier, type-parameter and modifier views it extends. Collection getters are declared
 * non-null, so an absent kind of member shows up as an empty collection.
 */
package unnamed;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaClassStructure extends ClassifierStructure, TypeParameterOwner, ModifierOwner {
    @NotNull
    Collection<ConstructorStructure> getConstructors();

    @NotNull
    Collection<FieldStructure> getFields();

    @NotNull
    Collection<TypeStructure> getSupertypes();

    boolean isSealed();

    @NotNull
    Collection<NestedClassStructure> getNestedClasses();

    /**
     * Nullable: callers must handle a class that reports no outer class.
     */
    @Nullable
    JavaClassStructure getOuterClass();

    boolean isInterface();

    boolean isAnnotation();

    @NotNull
    Collection<IdentifierName> getTypeParameters();

    @NotNull
    Collection<MethodStructure> getMethods();

    @Nullable
    LightClassOriginKind getOriginKind();

    @NotNull
    Collection<TypeStructure> getInterfaces();

    boolean isEnum();

    boolean isInlineClass();

    /**
     * Nullable, unlike the collection getters, so callers check it before use.
     */
    @Nullable
    QualifiedName getCompanionObject();

    boolean isFunInterface();
}
