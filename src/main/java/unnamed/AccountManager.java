package unnamed;

import android.text.TextUtils;

/** The signed-in account as the session server sees it: its token and extra, and whether it is still active. */
public final class AccountManager {
    private static volatile AccountManager instance;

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
        if (!TextUtils.isEmpty(config.token)) {
            AccountState.INSTANCE.setToken(config.token);
        }
        SyncExtras.apply(config.extra);
    }

    /** Asks the session whether the account is logged out: onResult(true) when the server no longer knows it. */
    public void checkAccountState(LogoutListener listener) {
        SessionManager.getInstance().queryResult(result -> {
            if (result == null || result.statusCode != 200) {
                listener.onFailure();
            } else {
                listener.onResult(!result.success);
            }
        });
    }
}
