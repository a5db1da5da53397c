package unnamed;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.List;

/**
 * Supplies decoder information for a MIME type.
 */
public interface DecoderInfoProvider {

    /**
     * Default provider backed by {@link MediaCodecUtil}.
     */
    DecoderInfoProvider defaultProvider = MediaCodecUtil::getDecoderInfos;

    /**
     * Returns the decoders available for the given MIME type.
     */
    List<DecoderInfo> getDecoderInfos(
            String mimeType, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException;
}
