package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue. */
public final class ConfigProvider2 {

    private static volatile RequestQueue requestQueue;

    private ConfigProvider2() {
    }

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            synchronized (ConfigProvider2.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
        return requestQueue;
    }

    public static RequestQueue createRequestQueue(Context context) {
        return getRequestQueue(context);
    }
}
