package unnamed;

import android.text.TextUtils;

/** The signed-in account as the session server sees it: its token and extra, and whether it is still active. */
public final class AccountManager {
    private static volatile AccountManager instance;
    private volatile SyncResult lastState;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /** Keeps the token and extra of the session answer. */
    public void updateUser(ConfigResponse config) {
        if (config == null) {
            return;
        }
        lastState = config;
        if (!TextUtils.isEmpty(config.token)) {
            AccountState.INSTANCE.setToken(config.token);
        }
        SyncExtras.apply(config.extra);
    }

    /**
     * Whether the account is logged out, from the last session answer: onResult(true) when the server no longer
     * knows it; onFailure() while no answer came.
     */
    public void checkAccountState(LogoutListener listener) {
        SyncResult state = lastState;
        if (state == null || state.statusCode != 200) {
            listener.onFailure();
        } else {
            listener.onResult(!state.success);
        }
    }
}
