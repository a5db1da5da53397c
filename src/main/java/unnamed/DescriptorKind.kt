package unnamed

import kotlinx.serialization.ExperimentalSerializationApi

/** Base of the descriptor kinds (see [ModeKind]): a kind is known by its own name. */
@ExperimentalSerializationApi
public abstract class DescriptorKind {
    override fun toString(): String = this::class.simpleName ?: "DescriptorKind"

    override fun hashCode(): Int = toString().hashCode()
}
