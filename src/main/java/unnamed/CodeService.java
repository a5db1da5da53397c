package unnamed;

import android.content.Context;

/**
 * The pay channel of the pay SDK that pays an order from the app context with the pay parameters the server
 * issued (mode 1 of {@link PurchaseManager#pay}). {@link ServiceLocator} hands out its implementation.
 */
public interface CodeService {
    void verifyCode(Context context, String payParams, CodeListener listener);
}
