package unnamed;

public final class FormatCodes {
    // Four-character chunk identifiers, read as big-endian ints.
    public static final int HEADER_TAG_A = 0x52494646;
    public static final int HEADER_TAG_B = 0x57415645;

    public static final int HEADER_TAG_C = 0x666d7420;
    public static final int TAG_D = 0x64617461;

    public static final int CODE_ONE = 1;
    public static final int CODE_THREE = 3;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;

    public static final int CODE_ONESKY = 65534;

    public static final int CODE_SEVENTEEN = 17;

    public static final int TAG_E = 0x52463634;
    public static final int TAG_F = 0x64733634;
    private FormatCodes() {
    }

    /** Maps a format code and bit depth to an encoding; 0 when the pair is not supported. */
    public static int toCodecFlag(int code, int bitsPerSample) {
        switch (code) {
            case CODE_ONE:
            case CODE_ONESKY:
                return BitUtils.encodingForBitDepth(bitsPerSample);

            case CODE_THREE:
                return bitsPerSample == 32 ? 4 : 0;

            default:
                return 0;
        }
    }

    /** Maps an encoding back to its format code. */
    public static int toFormat(int code) {
        switch (code) {
            case 2:
            case 3:
                return 1;

            case 4:
                return 3;

            case 536870912:
            case 805306368:
                return 1;

            default:
                throw new IllegalArgumentException();
        }
    }
}
