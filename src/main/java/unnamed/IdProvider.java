package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The day (yyyyMMdd) the statistics first ran on this install, kept in preferences; events of that day are a new user's. */
public class IdProvider {

    static final String PREFS = "stats_first_day";
    static final String KEY_DAY = "first_day";

    private String id;

    public String getId() {
        if (TextUtils.isEmpty(id)) {
            Context context = AppSdk.getApplication();
            if (context == null) {
                return "";
            }
            PrefStore store = new PrefStore(context, PREFS);
            id = store.getString(KEY_DAY);
            if (TextUtils.isEmpty(id)) {
                id = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                store.putString(KEY_DAY, id);
            }
        }
        return id;
    }
}
