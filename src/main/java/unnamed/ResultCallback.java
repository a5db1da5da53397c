package unnamed;

/** Hands a result on: {@link #call} (onResult is the same under the name some callers use). */
public interface ResultCallback<T> {
    void call(T result);

    default void onResult(T result) {
        call(result);
    }
}
