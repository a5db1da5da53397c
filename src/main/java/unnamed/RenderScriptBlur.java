/*
 * Blurs a bitmap in place with the RenderScript intrinsic blur and returns that same bitmap
 * object. The pixels are copied into a script allocation and blurred into a second allocation of
 * the same type. The result is then copied back over the input. The finally block releases the
 * context and every allocation that was created, even when a step throws.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@Deprecated
public class RenderScriptBlur {
  @TargetApi(18)
  public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
    RenderScript rs = null;
    Allocation input = null;
    Allocation output = null;
    ScriptIntrinsicBlur blur = null;

    try {
      rs = RenderScript.create(context);
      rs.setMessageHandler(new RenderScript.RSMessageHandler());
      input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
      // The output must share the input's type so that copyTo can write it straight back into the
      // same bitmap.
      output = Allocation.createTyped(rs, input.getType());

      // The U8_4 element means four 8-bit channels per pixel. ScriptIntrinsicBlur accepts radii
      // above 0 and up to 25, and setRadius throws outside that range.
      blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
      blur.setInput(input);
      blur.setRadius(radius);
      blur.forEach(output);
      output.copyTo(bitmap);
    } finally {
      if (rs != null) {
        // From API 23, the static call releases all RenderScript contexts in the process at once;
        // older levels destroy only this context.
        if (Build.VERSION.SDK_INT >= 23) {
          RenderScript.releaseAllContexts();
        } else {
          rs.destroy();
        }
      }
      if (input != null) {
        input.destroy();
      }
      if (output != null) {
        output.destroy();
      }
      if (blur != null) {
        blur.destroy();
      }
    }
    return bitmap;
  }
}
