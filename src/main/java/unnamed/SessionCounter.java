/*
 * Reads two counts from the private session_counter preferences file, under the keys "first" and
 * "second". A key that has never been written reads as 0, and nothing in this class writes them.
 */
package unnamed;

import android.content.Context;

/** 会话计数：统计上报带上的两个次数（存于本地设置，没有记录时为 0）。 */
public class SessionCounter {
    private static final String PREFS = "session_counter";

    public int getFirstCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("first", 0);
    }

    public int getSecondCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("second", 0);
    }
}
