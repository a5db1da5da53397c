package unnamed;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;

/**
 * An {@link AudioProcessor} that skips silent audio.
 */
public final class SilenceTrimmer extends BaseAudioProcessor {

  /**
   * The default duration where input must be below {@link #DEFAULT_SILENCE_THRESHOLD} to be
   * considered silent.
   */
  public static final long DEFAULT_MAX_SILENCE_US = 150_000;
  /**
   * The default padding duration to include before and after non-silent audio data.
   */
  public static final long DEFAULT_PADDING_US = 20_000;
  /**
   * The default threshold under which an individual 16-bit PCM sample is considered silent.
   */
  public static final short DEFAULT_SILENCE_THRESHOLD = 1024;
  /**
   * A state in {@link #queueInput(ByteBuffer)} where the input is searched for silence. Input up to
   * the last non-silent frame is output.
   */
  private static final int STATE_SEARCHING = 0;
  /**
   * A state in {@link #queueInput(ByteBuffer)} where silent input is written to
   * {@link #maxSilenceBuffer}. If a non-silent sample is found before the buffer is full, it jumps
   * back to {@link #STATE_SEARCHING}, outputting the audio in {@link #maxSilenceBuffer}.
   */
  private static final int STATE_TRIMMING = 1;
  /**
   * A state in {@link #queueInput(ByteBuffer)} where silent input is skipped, keeping only its last
   * padding bytes in {@link #paddingBuffer}. When non-silent input is found, the padding is output
   * and it jumps back to {@link #STATE_SEARCHING}.
   */
  private static final int STATE_OUTPUTTING = 2;
  /**
   * The minimum amplitude for a 16-bit PCM measurement to be considered non-silent.
   */
  private final short silenceThreshold;
  /**
   * Duration of silence to trim.
   */
  private final long maxSilenceUs;
  /**
   * Duration of audio to leave before and after silence.
   */
  private final long paddingUs;
  /**
   * The total number of frames of input skipped as silence.
   */
  private long skippedFrames;
  /**
   * Whether any audio data has been output.
   */
  private boolean hasOutputData;
  /**
   * Audio to be included before and after non-silence, in bytes.
   */
  private int paddingBytes;
  /**
   * Whether the processor is actively trimming silence.
   */
  private boolean enabled;
  /**
   * The state of the processor, one of {@link #STATE_SEARCHING}, {@link #STATE_TRIMMING},
   * {@link #STATE_OUTPUTTING}.
   */
  private int state;
  /**
   * The last padding bytes of skipped silent input.
   */
  private byte[] paddingBuffer;
  /**
   * The number of bytes held in {@link #maxSilenceBuffer}.
   */
  private int inputBufferFill;
  /**
   * Buffered, possibly silent input.
   */
  private byte[] maxSilenceBuffer;
  /**
   * The size of input frame, in bytes.
   */
  private int bytesPerFrame;

  /**
   * Creates a new silence trimming audio processor.
   */
  public SilenceTrimmer() {
    this(DEFAULT_MAX_SILENCE_US, DEFAULT_PADDING_US, DEFAULT_SILENCE_THRESHOLD);
  }

  /**
   * Creates a new silence trimming audio processor.
   *
   * @param maxSilenceUs Maximum silence allowed in the output, in microseconds.
   * @param paddingUs Amount of padding to leave before and after non-silent audio, in
   * microseconds.
   * @param silenceThreshold 16-bit sample amplitude under which an input sample is considered
   * silent.
   */
  public SilenceTrimmer(long maxSilenceUs, long paddingUs, short silenceThreshold) {
    Checks.checkArgument(paddingUs <= maxSilenceUs);
    this.maxSilenceUs = maxSilenceUs;
    this.paddingUs = paddingUs;
    this.silenceThreshold = silenceThreshold;
    paddingBuffer = maxSilenceBuffer = CommonUtil.EMPTY_BYTE_ARRAY;
  }

  @Override
  public AudioProcessor.AudioFormat configure(AudioProcessor.AudioFormat audioFormat)
      throws AudioProcessor.UnhandledAudioFormatException {
    if (audioFormat.encoding != 2) {
      throw new AudioProcessor.UnhandledAudioFormatException(audioFormat);
    }
    return !enabled ? AudioProcessor.AudioFormat.NOT_SET : audioFormat;
  }

  @Override
  public void queueInput(ByteBuffer input) {
    while (input.hasRemaining() && !hasPendingOutput()) {
      switch (state) {
        case STATE_SEARCHING:
          searchSilence(input);
          break;
        case STATE_TRIMMING:
          bufferSilence(input);
          break;
        case STATE_OUTPUTTING:
          drainSilenceBuffer(input);
          break;
        default:
          throw new IllegalStateException();
      }
    }
  }

  @Override
  public void queueEndOfStream() {
    if (inputBufferFill > 0) {
      outputBytes(maxSilenceBuffer, inputBufferFill);
    }
    if (!hasOutputData) {
      skippedFrames += paddingBytes / bytesPerFrame;
    }
  }

  @Override
  public void flush() {
    if (enabled) {
      // Size the buffers for the current input format.
      bytesPerFrame = inputAudioFormat.bytesPerFrame;
      int maxBufferSize = usToFrames(maxSilenceUs) * bytesPerFrame;
      if (maxSilenceBuffer.length != maxBufferSize) {
        maxSilenceBuffer = new byte[maxBufferSize];
      }
      paddingBytes = usToFrames(paddingUs) * bytesPerFrame;
      if (paddingBuffer.length != paddingBytes) {
        paddingBuffer = new byte[paddingBytes];
      }
    }
    state = STATE_SEARCHING;
    skippedFrames = 0;
    inputBufferFill = 0;
    hasOutputData = false;
  }

  @Override
  public void onReset() {
    enabled = false;
    paddingBytes = 0;
    maxSilenceBuffer = CommonUtil.EMPTY_BYTE_ARRAY;
    paddingBuffer = CommonUtil.EMPTY_BYTE_ARRAY;
  }

  @Override
  public boolean isActive() {
    return enabled;
  }

  /**
   * Sets whether to enable silence trimming.
   *
   * @param enabled Whether to trim silence.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Returns the total number of frames of input audio trimmed.
   */
  public long getSkippedFrames() {
    return skippedFrames;
  }

  private void drainSilenceBuffer(ByteBuffer in) {
    int limit = in.limit();
    int noisyPosition = findFirstNonSilentPosition(in);
    in.limit(noisyPosition);
    skippedFrames += in.remaining() / bytesPerFrame;
    // Keep the last paddingBytes of the silence in the padding buffer.
    copyPaddingTail(in, paddingBuffer, paddingBytes);
    // If the input had non-silence, output the paddingBuffer
    if (noisyPosition < limit) {
      outputBytes(paddingBuffer, paddingBytes);
      state = STATE_SEARCHING;
      in.limit(limit);
    }
  }

  private int findLastNonSilentPosition(ByteBuffer in) {
    int positionOffset = in.limit() - 2;
    while (positionOffset >= in.position()) {
      short value = in.getShort(positionOffset);
      if (Math.abs(value) > silenceThreshold) {
        return ((positionOffset / bytesPerFrame) * bytesPerFrame) + bytesPerFrame;
      }
      positionOffset -= 2;
    }
    return in.position();
  }

  private void copyRemainingToOutput(ByteBuffer in) {
    int inputFill = in.remaining();
    ByteBuffer buffer = replaceOutputBuffer(inputFill);
    buffer.put(in);
    buffer.flip();
    if (inputFill > 0) {
      hasOutputData = true;
    }
  }

  private int usToFrames(long us) {
    return (int) (us * inputAudioFormat.sampleRate / 1000000L);
  }

  private void bufferSilence(ByteBuffer in) {
    int limit = in.limit();
    int noisyPosition = findFirstNonSilentPosition(in);
    int silentBytes = noisyPosition - in.position();
    int availableSpace = maxSilenceBuffer.length - inputBufferFill;
    // If non-silence is found before the buffer fills up, output the buffered contents.
    if (noisyPosition < limit && silentBytes < availableSpace) {
      outputBytes(maxSilenceBuffer, inputBufferFill);
      inputBufferFill = 0;
      state = STATE_SEARCHING;
    } else {
      // Otherwise just fill up the internal buffer, and check again the next queueInput call.
      int bytesToWrite = Math.min(silentBytes, availableSpace);
      in.limit(in.position() + bytesToWrite);
      in.get(maxSilenceBuffer, inputBufferFill, bytesToWrite);
      inputBufferFill += bytesToWrite;

      // If we filled the maxSilenceBuffer, output the leading padding, skip the rest, and move to
      // the skipping state.
      if (inputBufferFill == maxSilenceBuffer.length) {
        if (hasOutputData) {
          outputBytes(maxSilenceBuffer, paddingBytes);
          skippedFrames += (inputBufferFill - (paddingBytes * 2)) / bytesPerFrame;
        } else {
          skippedFrames += (inputBufferFill - paddingBytes) / bytesPerFrame;
        }
        copyPaddingTail(in, maxSilenceBuffer, inputBufferFill);
        inputBufferFill = 0;
        state = STATE_OUTPUTTING;
      }
      in.limit(limit);
    }
  }

  private void copyPaddingTail(ByteBuffer in, byte[] output, int maxSilenceBufferFill) {
    int bytesToWrite = Math.min(in.remaining(), paddingBytes);
    int bytesToShift = paddingBytes - bytesToWrite;
    System.arraycopy(
        output, maxSilenceBufferFill - bytesToShift, paddingBuffer, 0, bytesToShift);
    in.position(in.limit() - bytesToWrite);
    in.get(paddingBuffer, bytesToShift, bytesToWrite);
  }

  private void outputBytes(byte[] outputBuffer, int fill) {
    ByteBuffer buffer = replaceOutputBuffer(fill);
    buffer.put(outputBuffer, 0, fill);
    buffer.flip();
    if (fill > 0) {
      hasOutputData = true;
    }
  }

  private int findFirstNonSilentPosition(ByteBuffer input) {
    int positionOffset = input.position();
    while (positionOffset < input.limit()) {
      short amplitude = input.getShort(positionOffset);
      if (Math.abs(amplitude) > silenceThreshold) {
        int frameOffset = positionOffset / bytesPerFrame;
        return bytesPerFrame * frameOffset;
      }
      positionOffset += 2;
    }

    return input.limit();
  }

  private void searchSilence(ByteBuffer in) {
    int limit = in.limit();
    in.limit(Math.min(limit, in.position() + maxSilenceBuffer.length));
    int noisyPosition = findLastNonSilentPosition(in);
    // If the whole window is silent, start buffering the silence.
    if (noisyPosition == in.position()) {
      state = STATE_TRIMMING;
    } else {
      // Otherwise output the input up to the last non-silent frame.
      in.limit(noisyPosition);
      copyRemainingToOutput(in);
    }
    in.limit(limit);
  }
}
