// Stand-in for ExoPlayer 2's MediaItem: a media id and the uri to play.
package com.google.android.exoplayer2;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class MediaItem {
    public final String mediaId;
    /**
     * The uri is a package-private field in this stub, while the public ExoPlayer MediaItem
     * exposes it through its local configuration (localConfiguration.uri).
     */
    @Nullable
    final Uri uri;

    private MediaItem(String mediaId, @Nullable Uri uri) {
        this.mediaId = mediaId;
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new Builder().setUri(uri).build();
    }

    public static MediaItem fromUri(Uri uri) {
        return new Builder().setUri(uri).build();
    }

    public static final class Builder {
        private String mediaId = "";
        @Nullable
        private Uri uri;

        public Builder setUri(@Nullable String uri) {
            this.uri = uri == null ? null : Uri.parse(uri);
            return this;
        }

        public Builder setUri(@Nullable Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(mediaId, uri);
        }
    }
}
