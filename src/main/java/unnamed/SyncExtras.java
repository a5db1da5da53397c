package unnamed;

import android.text.TextUtils;

/** The extra settings a session answer carries: kept with the account state for the next requests. */
public final class SyncExtras {
    private SyncExtras() {
    }

    public static void apply(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            AccountState.INSTANCE.setSessionExtra(extra);
        }
    }
}
