/*
 * Stores OrderTask entries and registers or unregisters Callback5 listeners under string keys.
 */
package unnamed;

public interface TaskStore {
    void add(OrderTask task);

    boolean contains(OrderTask task);

    boolean registerListener(String key, Callback5 callback);

    boolean unregisterListener(String key, Callback5 callback);
}
