/*
 * Holds one factory for its lifetime. get repeats the registration on every call, not once at
 * construction, and always returns the same object.
 */
package unnamed;

/**
 * 本类用于提供值，返回传入的Factory对象，返回前先交给GlobalRegistry.INSTANCE注册。
 */
public final class ValueSupplier implements ValueProvider {
    public final ObjectHolder.Factory provider;

    public ValueSupplier(ObjectHolder.Factory provider) {
        this.provider = provider;
    }


    @Override
    public final Object get() {
        ObjectHolder.Factory provider = this.provider;
        GlobalRegistry.INSTANCE.register(provider);
        return provider;
    }
}
