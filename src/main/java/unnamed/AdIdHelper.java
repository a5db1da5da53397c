package unnamed;

import android.content.Context;

/** The advertising id the statistics carry: the device's OAID once known, else empty. */
public final class AdIdHelper {

    private AdIdHelper() {
    }

    public static String getAdId(Context context) {
        String oaid = AppSdk.getParamHolder().getOaid();
        return oaid == null ? "" : oaid;
    }
}
