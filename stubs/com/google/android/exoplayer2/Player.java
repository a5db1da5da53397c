// Stand-in for ExoPlayer 2's Player interface (com.google.android.exoplayer2): the app-facing calls and listener.
package com.google.android.exoplayer2;

import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.video.VideoSize;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Only OFF and ONE are declared in this stub; ExoPlayer also defines REPEAT_MODE_ALL as 2.
     */
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }

        /** The same state change, under the second name some callers override. */
        default void 转玩畅转玩玩玩玩(int playbackState) {
        }

        default void onPlayerError(PlaybackException error) {
        }

        default void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        }

        default void onVideoSizeChanged(VideoSize videoSize) {
        }
    }

    /** Listener under the decompiled name some callers use. */
    interface u60f3u7545u7545u7545u8f6c extends Listener {
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void setMediaItem(MediaItem mediaItem);

    void prepare();

    void play();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void setVolume(float volume);

    float getVolume();

    void setPlaybackSpeed(float speed);

    void setVideoTextureView(@Nullable TextureView textureView);

    void clearVideoTextureView(@Nullable TextureView textureView);

    void setVideoSurfaceHolder(@Nullable SurfaceHolder surfaceHolder);

    VideoSize getVideoSize();
}
