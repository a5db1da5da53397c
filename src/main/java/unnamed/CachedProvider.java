/*
 * Returns a fixed factory as its value and registers that same factory with the global registry on
 * every get call.
 */
package unnamed;

public final class CachedProvider implements ValueProvider {
  public final ObjectHolder.Factory delegate;

  public CachedProvider(ObjectHolder.Factory delegate) {
    this.delegate = delegate;
  }

  @Override public Object get() {
    ObjectHolder.Factory factory = delegate;
    GlobalRegistry.Registry.register(factory);
    return factory;
  }
}
