package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Gets the OAID through the identifier SDK started with the app's own certificate key. That SDK is not part of
 * this build, so no provider answers: the listener gets the SDK's "device not supported" code.
 */
public class DirectOaidFetcher {

    static final int ERROR_NOT_SUPPORTED = 1008612;

    public interface OaidListener {
        void onSuccess(@NonNull String oaid);

        void onFailure(int errorCode);
    }

    private final OaidListener listener;

    public DirectOaidFetcher(OaidListener listener) {
        this.listener = listener;
    }

    public void fetch(Context context, String certKey) {
        listener.onFailure(ERROR_NOT_SUPPORTED);
    }
}
