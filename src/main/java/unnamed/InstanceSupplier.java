/*
 * Hands out one fixed Dependency from get, registering it with Registry.GlobalRegistry on every
 * call before returning it.
 */
package unnamed;

public final class InstanceSupplier implements Provider {
    public final Dependency value;

    public InstanceSupplier(Dependency value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        Dependency d = this.value;
        Registry.GlobalRegistry.register(d);
        return d;
    }
}
