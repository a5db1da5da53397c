package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.DoNotCall;

import java.util.Map;

/**
 * An immutable map from type tokens to instances. All mutating operations throw
 * {@link UnsupportedOperationException}.
 */
@Beta
public final class ImmutableClassToInstanceMap<B> extends ForwardingMap<TypeToken<? extends B>, B>
    implements TypeToInstanceMap<B> {
  /** Returns a new builder. */
  public static <B> Builder<B> builder() {
    return new Builder<>();
  }
  /**
   * A builder for creating immutable type-to-instance maps.
   */
  @Beta
  public static final class Builder<B> {
    private final ImmutableMap.Builder<TypeToken<? extends B>, B> mapBuilder =
        ImmutableMap.builder();

    private Builder() {}

    /** Returns a newly-created immutable type-to-instance map. */
    public ImmutableClassToInstanceMap<B> build() {
      return new ImmutableClassToInstanceMap<>(mapBuilder.build());
    }

    /**
     * Associates the token of {@code type} with {@code value} in the built map.
     */
    @CanIgnoreReturnValue
    public <T extends B> Builder<B> put(Class<T> type, T value) {
      mapBuilder.put(TypeToken.of(type), value);
      return this;
    }

    /**
     * Associates {@code type}, after rejecting type variables, with {@code value} in the built map.
     */
    @CanIgnoreReturnValue
    public <T extends B> Builder<B> put(TypeToken<T> type, T value) {
      mapBuilder.put(type.rejectTypeVariables(), value);
      return this;
    }
  }

  private final ImmutableMap<TypeToken<? extends B>, B> delegate;

  private ImmutableClassToInstanceMap(ImmutableMap<TypeToken<? extends B>, B> delegate) {
    this.delegate = delegate;
  }

  @Override
  public Map<TypeToken<? extends B>, B> delegate() {
    return delegate;
  }

  private <T extends B> T getByToken(TypeToken<T> type) {
    return (T) delegate.get(type);
  }

  /** Returns an empty map. */
  public static <B> ImmutableClassToInstanceMap<B> empty() {
    return new ImmutableClassToInstanceMap<>(ImmutableMap.<TypeToken<? extends B>, B>of());
  }

  @Override
  public <T extends B> T getInstance(Class<T> type) {
    return getByToken(TypeToken.of(type));
  }

  /**
   * @throws UnsupportedOperationException always
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @CanIgnoreReturnValue
  @DoNotCall("Always throws UnsupportedOperationException")
  @Override
  public <T extends B> T putInstance(Class<T> type, T value) {
    throw new UnsupportedOperationException();
  }

  /** Guaranteed to throw an exception and leave the map unmodified. */
  @Deprecated
  @DoNotCall("Always throws UnsupportedOperationException")
  @Override
  public void putAll(Map<? extends TypeToken<? extends B>, ? extends B> map) {
    throw new UnsupportedOperationException();
  }

  @Override
  public <T extends B> T getInstanceForToken(TypeToken<T> type) {
    return getByToken(type.rejectTypeVariables());
  }

  /**
   * @throws UnsupportedOperationException always
   */
  @Deprecated
  @CanIgnoreReturnValue
  @DoNotCall("Always throws UnsupportedOperationException")
  @Override
  public <T extends B> T putInstanceForToken(TypeToken<T> type, T value) {
    throw new UnsupportedOperationException();
  }

  /**
   * @throws UnsupportedOperationException always
   */
  @CanIgnoreReturnValue
  @DoNotCall("Always throws UnsupportedOperationException")
  @Deprecated
  @Override
  public B put(TypeToken<? extends B> key, B value) {
    throw new UnsupportedOperationException();
  }
}
