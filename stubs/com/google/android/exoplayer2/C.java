// Stand-in for ExoPlayer 2's C constants (the one the app reads).
package com.google.android.exoplayer2;

public final class C {
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    private C() {
    }
}
