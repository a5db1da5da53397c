/*
 * An ExoPlayer AudioProcessor for 16-bit PCM that routes samples through Sonic to change speed,
 * pitch and, via an override, the output sample rate. configure records the requested formats and
 * flags reconfiguration. flush then makes those formats active and either builds a new Sonic or
 * clears the current one. queueInput feeds Sonic and counts input bytes, getOutput drains it into
 * a reused direct buffer and counts output bytes, and getScaledDuration turns those counts into a
 * duration mapping.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 使用 Sonic 进行音频速度和音调处理的 AudioProcessor 实现。
 * 此处理器应用音频速度缩放和音高调整。
 */
public final class SpeedPitchAudioProcessor implements AudioProcessor {

    // 默认未设置值
    public static final int UNSET = -1;
    // 按输入/输出字节比例换算时长所需的最少输出字节数
    private static final int MIN_SAMPLES_FOR_ADJUST = 1024;
    // 最小变化的容差值（用于忽略微小变化）
    private static final float MIN_CHANGE_EPSILON = 0.0001f;
    // 当前的音频处理实例
    @Nullable
    private Sonic sonic;
    // 当前播放速度
    private float speed = 1.0f;
    // 当前音调
    private float pitch = 1.0f;
    // 待处理的音频格式
    private AudioProcessor.AudioFormat pendingFormat;
    // 输出音频格式
    private AudioProcessor.AudioFormat outputFormat;
    // 当前活跃的音频格式
    private AudioProcessor.AudioFormat activeFormat;
    // Sonic 所使用的输出音频格式
    private AudioProcessor.AudioFormat sonicFormat;
    // 缓冲区，用于存储处理后的音频数据
    private ByteBuffer outputBuffer;
    /**
     * Short view over outputBuffer that Sonic writes into; it is recreated whenever outputBuffer
     * is reallocated, so both always address the same memory.
     */
    private ShortBuffer outputShortBuffer;
    // 待取出的输出数据
    private ByteBuffer pendingOutput;
    // 输入和输出音频数据的字节数
    private long inputBytes;
    /**
     * Grows only inside getOutput while sonic is non-null, which lets getScaledDuration assume a
     * Sonic exists once this reaches the threshold.
     */
    private long outputBytes;
    // 是否已结束输入流
    private boolean inputEnded;
    // 采样率覆盖（默认为未设置）
    private int outputSampleRateOverride;
    // 是否需要重新配置
    private boolean pendingReconfigure;

    /**
     * 构造函数：初始化音频格式和缓冲区
     */
    public SpeedPitchAudioProcessor() {
        pendingFormat = AudioProcessor.AudioFormat.NOT_SET;
        outputFormat = AudioProcessor.AudioFormat.NOT_SET;
        activeFormat = AudioProcessor.AudioFormat.NOT_SET;
        sonicFormat = AudioProcessor.AudioFormat.NOT_SET;

        outputBuffer = AudioProcessor.EMPTY_BUFFER;
        outputShortBuffer = outputBuffer.asShortBuffer();
        pendingOutput = AudioProcessor.EMPTY_BUFFER;
        outputSampleRateOverride = -1;
    }

    /**
     * 刷新音频处理缓冲区
     */
    @Override
    public void flush() {
        if (isActive()) {
            // Formats from configure become active only here, so they do not affect processing
            // until the next flush.
            activeFormat = pendingFormat;
            sonicFormat = outputFormat;
            if (pendingReconfigure) {
                sonic = new Sonic(
                        activeFormat.sampleRate,
                        activeFormat.channelCount,
                        speed,
                        pitch,
                        sonicFormat.sampleRate
                );
            } else if (sonic != null) {
                sonic.clear();
            }
        }
        pendingOutput = AudioProcessor.EMPTY_BUFFER;
        inputBytes = 0;
        outputBytes = 0;
        inputEnded = false;
    }

    /**
     * 判断当前处理器是否处于活动状态
     */
    @Override
    public boolean isActive() {
        // UNSET equals the -1 sample rate of AudioFormat.NOT_SET, so the processor is inactive
        // before configure. Deviations below MIN_CHANGE_EPSILON count as none: speed 1.00005 with
        // pitch 1 and equal rates stays inactive.
        return outputFormat.sampleRate != UNSET
                && (Math.abs(speed - 1.0f) >= MIN_CHANGE_EPSILON
                || Math.abs(pitch - 1.0f) >= MIN_CHANGE_EPSILON
                || outputFormat.sampleRate != pendingFormat.sampleRate);
    }

    /**
     * 重置处理器状态
     */
    @Override
    public void reset() {
        speed = 1.0f;
        pitch = 1.0f;
        pendingFormat = AudioProcessor.AudioFormat.NOT_SET;
        outputFormat = AudioProcessor.AudioFormat.NOT_SET;
        activeFormat = AudioProcessor.AudioFormat.NOT_SET;
        sonicFormat = AudioProcessor.AudioFormat.NOT_SET;
        outputBuffer = AudioProcessor.EMPTY_BUFFER;
        outputShortBuffer = outputBuffer.asShortBuffer();
        pendingOutput = AudioProcessor.EMPTY_BUFFER;
        outputSampleRateOverride = -1;
        pendingReconfigure = false;
        sonic = null;
        inputBytes = 0;
        outputBytes = 0;
        inputEnded = false;
    }

    /**
     * 获取处理后的音频数据
     */
    @Override
    public ByteBuffer getOutput() {
        if (sonic != null) {
            int availableOutputBytes = sonic.getOutputSize();
            if (availableOutputBytes > 0) {
                // The buffer is reallocated only when it is too small, and otherwise reused, so a
                // returned buffer is overwritten by the next call that finds output.
                if (outputBuffer.capacity() < availableOutputBytes) {
                    outputBuffer = ByteBuffer.allocateDirect(availableOutputBytes).
                            order(ByteOrder.nativeOrder());
                    outputShortBuffer = outputBuffer.asShortBuffer();
                } else {
                    outputBuffer.clear();
                    outputShortBuffer.clear();
                }
                // Writing through the short view leaves outputBuffer's position at 0, so the limit
                // set below exposes exactly the bytes just read.
                sonic.readOutput(outputShortBuffer);
                outputBytes += availableOutputBytes;
                outputBuffer.limit(availableOutputBytes);
                pendingOutput = outputBuffer;
            }
        }
        ByteBuffer output = pendingOutput;
        pendingOutput = AudioProcessor.EMPTY_BUFFER;
        return output;
    }

    /**
     * 按已处理的输入与输出字节之比换算时长，输出不足时按播放速度估算
     */
    public long getScaledDuration(long durationUs) {
        // 计算调整后的总时长
        if (outputBytes >= MIN_SAMPLES_FOR_ADJUST) {
            // Input still buffered inside Sonic is subtracted, so only consumed input is compared
            // against the output produced.
            long totalProcessedInputBytes = inputBytes - Checks.checkNotNull(sonic).getPendingInputBytes();
            int sonicSampleRateHz = sonicFormat.sampleRate;
            int activeSampleRateHz = activeFormat.sampleRate;

            // When Sonic resamples, each byte count is divided by its own sample rate, so input
            // and output are compared as durations.
            return sonicSampleRateHz == activeSampleRateHz
                    ? Timestamps.scaleLargeTimestamp(durationUs,  totalProcessedInputBytes, outputBytes)
                    : Timestamps.scaleLargeTimestamp(durationUs,  totalProcessedInputBytes * sonicSampleRateHz, outputBytes * activeSampleRateHz);
        } else {
            // Below the threshold the estimate is linear in speed: 1,000,000 us at speed 1.5 gives
            // 1,500,000 us.
            return (long) ((double) speed * durationUs);
        }
    }

    /**
     * 配置音频处理器，设置音频格式
     */
    @Override
    public AudioProcessor.AudioFormat configure(AudioProcessor.AudioFormat inputFormat) throws AudioProcessor.UnhandledAudioFormatException {
        if (inputFormat.encoding != C.ENCODING_PCM_16BIT) {
            throw new AudioProcessor.UnhandledAudioFormatException(inputFormat);
        }
        // Example: a 44100 Hz input with an override of 48000 yields a 48000 Hz output format,
        // which makes isActive true even at speed and pitch 1.
        int outputSampleRateHz = outputSampleRateOverride == -1 ? inputFormat.sampleRate : outputSampleRateOverride;
        pendingFormat = inputFormat;
        outputFormat =
                new AudioProcessor.AudioFormat(
                        /* sampleRate= */ outputSampleRateHz,
                        /* channelCount= */ inputFormat.channelCount,
                        C.ENCODING_PCM_16BIT);
        pendingReconfigure = true;
        return outputFormat;
    }

    /**
     * 设置音调
     */
    public void setPitch(float pitch) {
        // Uses exact float comparison, so an unchanged value leaves the flag alone; a new value
        // takes effect only at the next flush.
        if (this.pitch != pitch) {
            this.pitch = pitch;
            pendingReconfigure = true;
        }
    }

    /**
     * 设置播放速度
     */
    public void setSpeed(float speed) {
        if (this.speed != speed) {
            this.speed = speed;
            pendingReconfigure = true;
        }
    }

    public void setOutputSampleRateHz(int sampleRateHz) {
        // Does not flag reconfiguration, because the override is read only by the next configure.
        this.outputSampleRateOverride = sampleRateHz;
    }

    @Override
    public boolean isEnded() {
        return inputEnded && (sonic == null || sonic.getOutputSize() == 0);
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        if (!inputBuffer.hasRemaining()) {
            return;
        }
        // Requires a Sonic, and one is created only in flush.
        Sonic sonic = Checks.checkNotNull(this.sonic);
        ShortBuffer shortBuffer = inputBuffer.asShortBuffer();
        int inputSize = inputBuffer.remaining();
        inputBytes += inputSize;
        sonic.addInput(shortBuffer);
        // The short view does not move inputBuffer's position, so it is advanced by hand to mark
        // every remaining byte as consumed.
        inputBuffer.position(inputBuffer.position() + inputSize);
    }

    @Override
    public void queueEndOfStream() {
        if (sonic != null) {
            sonic.finishInput();
        }
        inputEnded = true;
    }
}
