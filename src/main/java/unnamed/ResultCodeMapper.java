/*
 * Converts a raw result code into another code, given a Context.
 */
package unnamed;

import android.content.Context;

public interface ResultCodeMapper {
    public int mapResultCode(Context context, int resultCode);
}
