// Stand-in for ExoPlayer 2's ExoPlayer and ExoPlayer.Builder: builds a player that plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

public interface ExoPlayer extends Player {
    void setVideoScalingMode(int videoScalingMode);

    int getVideoScalingMode();

    final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public ExoPlayer build() {
            return new MediaPlayerExoPlayer(context);
        }
    }
}
