package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** Retry policy of a request: timeout in ms, retries, backoff multiplier. */
public class RetryPolicy2 extends DefaultRetryPolicy {

    public RetryPolicy2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
