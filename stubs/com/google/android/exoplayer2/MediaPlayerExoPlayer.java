// Part of the ExoPlayer 2 stand-in: the player ExoPlayer.Builder builds, handing on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.List;

final class MediaPlayerExoPlayer implements ExoPlayer {
    private static final int REASON_PLAYLIST_CHANGED = 3;

    private final Context context;
    private final Handler handler;
    private final List<Listener> listeners = new ArrayList<>();
    @Nullable
    private MediaPlayer mediaPlayer;
    @Nullable
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private float speed = 1f;
    private int videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private VideoSize videoSize = VideoSize.UNKNOWN;
    @Nullable
    private TextureView textureView;
    @Nullable
    private Surface textureSurface;
    @Nullable
    private SurfaceHolder surfaceHolder;
    private boolean released;

    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            attachTextureSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            detachTextureSurface();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    // the holder's Surface, as ExoPlayer takes it: MediaPlayer.setDisplay would ask the holder to keep the screen on,
    // which a wallpaper engine's holder refuses
    private final SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setSurface(null);
        }
    };

    MediaPlayerExoPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * A new item here releases the MediaPlayer and drops back to STATE_IDLE, so prepare() has to
     * be called again; ExoPlayer instead keeps a prepared player prepared and buffers the new
     * item.
     */
    @Override
    public void setMediaItem(MediaItem item) {
        releaseMediaPlayer();
        mediaItem = item;
        videoSize = VideoSize.UNKNOWN;
        setState(STATE_IDLE);
        for (Listener l : new ArrayList<>(listeners)) l.onMediaItemTransition(item, REASON_PLAYLIST_CHANGED);
    }

    @Override
    public void prepare() {
        // With no media item set, prepare() leaves the player in STATE_IDLE in this stub, whereas
        // ExoPlayer moves a player with an empty playlist to STATE_ENDED.
        if (released || mediaItem == null || mediaPlayer != null) return;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            p.setLooping(repeatMode != REPEAT_MODE_OFF);
            applyScalingMode();
            setState(STATE_READY);
            if (playWhenReady) start();
        });
        mp.setOnCompletionListener(p -> {
            if (p != mediaPlayer || p.isLooping()) return;
            setState(STATE_ENDED);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p != mediaPlayer) return true;
            fail(new PlaybackException("MediaPlayer error " + what + "/" + extra, null,
                    what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? PlaybackException.ERROR_CODE_UNSPECIFIED : PlaybackException.ERROR_CODE_DECODING_FAILED));
            return true;
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            if (p != mediaPlayer) return;
            videoSize = new VideoSize(width, height);
            for (Listener l : new ArrayList<>(listeners)) l.onVideoSizeChanged(videoSize);
        });
        try {
            if (mediaItem.uri == null) throw new IllegalArgumentException("MediaItem has no uri");
            mp.setDataSource(context, mediaItem.uri);
            mp.setVolume(volume, volume);
            if (textureSurface != null) mp.setSurface(textureSurface);
            else if (surfaceHolder != null) mp.setSurface(surfaceHolder.getSurface());
            setState(STATE_BUFFERING);
            mp.prepareAsync();
        } catch (Exception e) {
            fail(new PlaybackException(e.getMessage(), e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED));
        }
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null || state != STATE_READY) return;
        if (playWhenReady) {
            start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_READY && playWhenReady && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        if (textureView != null) clearVideoTextureView(textureView);
        if (surfaceHolder != null) surfaceHolder.removeCallback(holderCallback);
        surfaceHolder = null;
        releaseMediaPlayer();
        released = true;
        state = STATE_IDLE;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null && state != STATE_IDLE) mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
        if (mediaPlayer != null) mediaPlayer.setVolume(this.volume, this.volume);
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Any value is stored here without a check; ExoPlayer rejects a speed of zero or less with
        // IllegalArgumentException.
        this.speed = speed;
        if (mediaPlayer != null && isPlaying()) applySpeed();
    }

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
        applyScalingMode();
    }

    @Override
    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    @Override
    public void setVideoTextureView(@Nullable TextureView view) {
        if (view == textureView) return;
        if (textureView != null) clearVideoTextureView(textureView);
        if (view == null) return;
        if (surfaceHolder != null) setVideoSurfaceHolder(null);
        textureView = view;
        view.setSurfaceTextureListener(textureListener);
        if (view.isAvailable() && view.getSurfaceTexture() != null) attachTextureSurface(view.getSurfaceTexture());
    }

    @Override
    public void clearVideoTextureView(@Nullable TextureView view) {
        if (view == null || view != textureView) return;
        view.setSurfaceTextureListener(null);
        textureView = null;
        detachTextureSurface();
    }

    @Override
    public void setVideoSurfaceHolder(@Nullable SurfaceHolder holder) {
        if (surfaceHolder != null) surfaceHolder.removeCallback(holderCallback);
        if (holder != null && textureView != null) clearVideoTextureView(textureView);
        surfaceHolder = holder;
        if (holder != null) holder.addCallback(holderCallback);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(holder != null ? holder.getSurface() : null);
            } catch (RuntimeException ignored) {
                // the holder's surface is not ready yet: surfaceCreated sets it
            }
        }
    }

    @Override
    public VideoSize getVideoSize() {
        return videoSize;
    }

    private void start() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) return;
        mediaPlayer.start();
        if (speed != 1f) applySpeed();
    }

    private void applySpeed() {
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
        } catch (RuntimeException ignored) {
            // speed is not supported by this source: plays at normal speed
        }
    }

    private void applyScalingMode() {
        if (mediaPlayer == null || state == STATE_IDLE) return;
        try {
            mediaPlayer.setVideoScalingMode(videoScalingMode == C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                    ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        } catch (RuntimeException ignored) {
            // no video track
        }
    }

    private void attachTextureSurface(SurfaceTexture texture) {
        detachTextureSurface();
        textureSurface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(textureSurface);
    }

    private void detachTextureSurface() {
        if (textureSurface == null) return;
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        textureSurface.release();
        textureSurface = null;
    }

    private void fail(PlaybackException error) {
        releaseMediaPlayer();
        setState(STATE_IDLE);
        for (Listener l : new ArrayList<>(listeners)) l.onPlayerError(error);
    }

    private void releaseMediaPlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null) mp.release();
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (Listener l : new ArrayList<>(listeners)) {
            l.onPlaybackStateChanged(newState);
            l.转玩畅转玩玩玩玩(newState);
        }
    }
}
