package unnamed;

import android.content.Context;

/** The install channel the statistics carry. */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        return AppSdk.getChannelCode();
    }
}
