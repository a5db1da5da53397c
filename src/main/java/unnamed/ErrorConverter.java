package unnamed;

/** Turns a failed response into the caller's error value; a {@code NetworkObserver} may hand one in. */
public interface ErrorConverter<T> {
}
