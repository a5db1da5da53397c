// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop, not served): crops the input picture around its centre to
// the chosen aspect ratio, writes it to the output Uri as JPEG and answers RESULT_OK, or 96 (uCrop's RESULT_ERROR).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final String EXTRA_ASPECT_RATIO_OPTIONS = "com.yalantis.ucrop.AspectRatioOptions";
    public static final String EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT = "com.yalantis.ucrop.AspectRatioSelectedByDefault";
    public static final String EXTRA_ALLOWED_GESTURES = "com.yalantis.ucrop.AllowedGestures";
    public static final int RESULT_ERROR = 96;

    /**
     * No crop screen is shown: the picture is cropped and the activity finishes within onCreate,
     * while uCrop lets the user adjust the frame first, and the allowed-gestures extra is never
     * read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        try {
            if (input == null || output == null) throw new IllegalArgumentException("input and output Uri are required");
            Bitmap source;
            try (InputStream in = isFile(input) ? new java.io.FileInputStream(input.getPath()) : getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) throw new IllegalArgumentException("cannot decode " + input);
            Bitmap cropped = crop(source, chosenRatio(intent));
            try (OutputStream out = isFile(output) ? new java.io.FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                // This always writes JPEG at quality 90, uCrop's defaults, whatever format or
                // quality extras were passed.
                if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IllegalStateException("cannot write " + output);
                }
            }
            // Only the output Uri is returned, while uCrop also adds the crop's ratio, size and
            // offsets.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
        }
        finish();
    }

    /** A plain path or a file:// Uri. */
    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }

    private static AspectRatio chosenRatio(Intent intent) {
        java.util.ArrayList<AspectRatio> options = intent.getParcelableArrayListExtra(EXTRA_ASPECT_RATIO_OPTIONS);
        if (options == null || options.isEmpty()) return null;
        int index = intent.getIntExtra(EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, 0);
        return options.get(Math.max(0, Math.min(index, options.size() - 1)));
    }

    private static Bitmap crop(Bitmap source, AspectRatio ratio) {
        if (ratio == null || ratio.getAspectRatioX() <= 0 || ratio.getAspectRatioY() <= 0) return source;
        int w = source.getWidth();
        int h = source.getHeight();
        float target = ratio.getAspectRatioX() / ratio.getAspectRatioY();
        int cw = w;
        int ch = Math.round(w / target);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * target);
        }
        return Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
    }
}
