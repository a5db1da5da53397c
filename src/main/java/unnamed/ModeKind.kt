/*
 * A closed set of four singleton DescriptorKind variants; the private constructor keeps every
 * subclass inside this sealed hierarchy.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
public sealed class ModeKind private constructor() : DescriptorKind() {
    public object Alpha : ModeKind()

    public object Beta2 : ModeKind()

    public object Gamma : ModeKind()

    public object Delta : ModeKind()
}
