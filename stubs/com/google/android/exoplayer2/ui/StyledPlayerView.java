// Stand-in for ExoPlayer 2's StyledPlayerView: a TextureView in an AspectRatioFrameLayout that shows a Player; with the controller on, a tap toggles play/pause.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

public class StyledPlayerView extends FrameLayout {
    private final AspectRatioFrameLayout contentFrame;
    private final TextureView textureView;
    @Nullable
    private Player player;
    private boolean useController = true;

    private final Player.Listener sizeListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            applyVideoSize(videoSize);
        }
    };

    public StyledPlayerView(Context context) {
        this(context, null);
    }

    public StyledPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new AspectRatioFrameLayout(context);
        // Video always goes to a TextureView here; ExoPlayer's StyledPlayerView uses a SurfaceView
        // unless its layout attributes ask for another surface type.
        textureView = new TextureView(context);
        contentFrame.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (!this.useController || player == null) return;
            if (player.isPlaying()) player.pause();
            else player.play();
        });
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(@Nullable Player player) {
        // Unlike ExoPlayer's view, this stub does not check that setPlayer is called on the main
        // thread.
        if (this.player == player) return;
        if (this.player != null) {
            this.player.removeListener(sizeListener);
            this.player.clearVideoTextureView(textureView);
        }
        this.player = player;
        if (player == null) return;
        player.setVideoTextureView(textureView);
        player.addListener(sizeListener);
        applyVideoSize(player.getVideoSize());
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        setClickable(useController);
    }

    public int getResizeMode() {
        return contentFrame.getResizeMode();
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    private void applyVideoSize(@Nullable VideoSize size) {
        if (size == null || size.width == 0 || size.height == 0) return;
        contentFrame.setAspectRatio((float) size.width / size.height);
    }
}
