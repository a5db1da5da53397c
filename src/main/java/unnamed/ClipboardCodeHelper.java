package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Debug builds: a test device id handed to the app through the clipboard ("flag" + id) or through a content
 * provider whose authority is the flag.
 */
public final class ClipboardCodeHelper {

    private ClipboardCodeHelper() {
    }

    private static String clipboardText(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm == null ? null : cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return "";
            return clip.getItemAt(0).getText().toString().trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** The id after the flag when the clipboard starts with the flag, else "". */
    public static String readClipboardCode(Context context, String flag) {
        String text = clipboardText(context);
        if (TextUtils.isEmpty(flag) || !text.startsWith(flag)) return "";
        return text.substring(flag.length()).trim();
    }

    /** The first value the provider named by the flag answers, else "". */
    public static String queryCodeFromProvider(Context context, String flag) {
        if (context == null || TextUtils.isEmpty(flag)) return "";
        try (Cursor c = context.getContentResolver().query(Uri.parse("content://" + flag), null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String v = c.getString(0);
                return v == null ? "" : v;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** Clipboard code by flag, or else the provider's. */
    public static String resolveCode(Context context, String flag) {
        String code = readClipboardCode(context, flag);
        return TextUtils.isEmpty(code) ? queryCodeFromProvider(context, flag) : code;
    }
}
