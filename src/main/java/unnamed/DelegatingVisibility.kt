/*
 * Adapts a KDeclarationContainer delegate to KVisibility, forwarding the name and converting its
 * normalized form through KVisibilities.
 */
package unnamed

internal abstract class DelegatingVisibility(
    override val delegate: KDeclarationContainer
) : KVisibility() {

    override fun normalize(): KVisibility {
        return KVisibilities.toDescriptorVisibility(delegate.normalize())
    }

    override fun getName(): String {
        return delegate.getName()
    }
}
