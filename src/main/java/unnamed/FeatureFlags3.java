package unnamed;

/** Switches of the session layer. */
public final class FeatureFlags3 {
    private FeatureFlags3() {
    }

    /** Whether a session answer is used at once, without waiting for the device id. */
    public static final class Flags {
        private static volatile boolean enabled;

        private Flags() {
        }

        public static boolean isEnabled() {
            return enabled;
        }

        public static void setEnabled(boolean value) {
            enabled = value;
        }
    }
}
