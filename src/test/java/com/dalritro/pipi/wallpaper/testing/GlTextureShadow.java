package com.dalritro.pipi.wallpaper.testing;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** GLUtils for tests: this host has no GL, so each bitmap handed to GL as a texture is noted by its top-left pixel. */
@Implements(GLUtils.class)
public class GlTextureShadow {
    public static final List<Integer> uploaded = new ArrayList<>();

    @Implementation
    public static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        uploaded.add(bitmap.getPixel(0, 0));
    }

    /** GLES20's texture names, handed out as a GL driver does (from 1 up). */
    @Implements(GLES20.class)
    public static class Names {
        private static int last;

        @Implementation
        public static void glGenTextures(int n, int[] textures, int offset) {
            for (int i = 0; i < n; i++) textures[offset + i] = ++last;
        }
    }
}
