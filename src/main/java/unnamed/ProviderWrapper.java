/*
 * Wraps one fixed ProvidedInstance as a ValueProvider; get binds it through the registry, then
 * returns it.
 */
package unnamed;

public final class ProviderWrapper implements ValueProvider {

    public final ProvidedInstance source;

    public ProviderWrapper(ProvidedInstance source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        ProvidedInstance source = this.source;
        GlobalRegistry.Binder.bind(source);
        return source;
    }

}
