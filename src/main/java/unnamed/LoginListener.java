package unnamed;

/** Told when the device id query at start-up ends: whether it gave a valid id, and the user id bound. */
public interface LoginListener {
    void onResult(boolean success, String userId);
}
