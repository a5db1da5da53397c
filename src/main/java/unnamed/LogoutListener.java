package unnamed;

/** Answer of an account check or guide: onResult(done), onLogout() when the account was logged out. */
public interface LogoutListener {
    void onResult(boolean success);

    default void onLogout() {
    }

    default void onFailure() {
    }
}
