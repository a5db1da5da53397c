package unnamed;

public interface Converter<T> {
    T convert(final Object source, Loader<T> callback);
}
