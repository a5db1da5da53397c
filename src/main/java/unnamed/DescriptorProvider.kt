package unnamed

/**
 * Exposes a single read-only ClassifierDescriptor to whoever holds the implementation.
 */
interface DescriptorProvider {

    val descriptor: ClassifierDescriptor
}
