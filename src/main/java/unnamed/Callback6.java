package unnamed;

/** Called once for each value (here each file cleared, by its path). */
public interface Callback6<T> {
    void onCallback(T value);
}
