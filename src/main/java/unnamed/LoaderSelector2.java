/*
 * Chooses and caches a LoadResult for an AdLoader by matching its position ID against decoded
 * constants. Each result is built lazily by a nested loader and then reused on later calls. Every
 * loader extends BaseLoader, whose load creates a DefaultLoadResult, sets its count from the
 * subclass's getValue and logs it. getValue reads one count field from the show config that
 * AdConfigManager supplies, and falls back to DEFAULT_VALUE when that config is absent. Each
 * method notes its start time and prints the elapsed milliseconds only when they exceed a fixed
 * threshold.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 根据广告位ID选择并缓存对应的加载结果
 */
public class LoaderSelector2 {

    /**
     * Results cached per branch. Each stays null until its branch first matches, and once set it
     * is never rebuilt, so later config changes do not reach it.
     */
    private LoadResult primaryLoader;
    private LoadResult secondaryLoader;
    private LoadResult tertiaryLoader;
    private LoadResult quaternaryLoader;
    private LoadResult fallbackLoader;

    /**
     * Compares the position ID in the order primary, quaternary, secondary, tertiary, which
     * differs from the field order, and the first equal match wins. An ID that matches none of
     * them goes to the fallback branch.
     */
    public LoadResult pickLoader(
            AdLoader loader
    ) {
        // Start time for the elapsed-time check that each return path repeats.
        long l = System.currentTimeMillis();
        String currentPositionId = loader.getPositionId();
        if (StringDecoder.decode("").equals(currentPositionId)) {
            if (primaryLoader == null) {
                // Built only on the first match, and the same object is returned on every later
                // call with this ID.
                primaryLoader = new PrimaryLoader().load(currentPositionId);
            }
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546394L) {
                System.out.println(elapsed + "");
            }
            return primaryLoader;
        } else if (StringDecoder.decode("").equals(currentPositionId)) {
            if (quaternaryLoader == null) {
                quaternaryLoader = new QuaternaryLoader().load(currentPositionId);
            }
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546394L) {
                System.out.println(elapsed + "");
            }
            return quaternaryLoader;
        } else if (StringDecoder.decode("").equals(currentPositionId)) {
            if (secondaryLoader == null) {
                secondaryLoader = new SecondaryLoader().load(currentPositionId);
            }
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546394L) {
                System.out.println(elapsed + "");
            }
            return secondaryLoader;
        } else if (StringDecoder.decode("").equals(currentPositionId)) {
            if (tertiaryLoader == null) {
                tertiaryLoader = new TertiaryLoader().load(currentPositionId);
            }
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546394L) {
                System.out.println(elapsed + "");
            }
            return tertiaryLoader;
        } else {
            // The fallback result is loaded with a decoded constant, not the caller's ID, so it
            // carries that constant's ID whatever position was asked for.
            if (fallbackLoader == null) {
                fallbackLoader = new FallbackLoader().load(StringDecoder.decode(""));
            }
        }
        // Reached only from the fallback branch, because every matching branch returns early.
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1775032546394L) {
            System.out.println(elapsed + "");
        }
        return fallbackLoader;
    }

    /**
     * 基础加载策略
     */
    public static abstract class BaseLoader implements LoaderStrategy {
        /**
         * The count that getValue uses when getConfig returns null.
         */
        public static final int DEFAULT_VALUE = 1;

        /**
         * Private, so only code inside LoaderSelector2 can subclass this or create loaders.
         */
        private BaseLoader() {
        }

        @Override
        public LoadResult load(String currentPositionId) {
            long l = System.currentTimeMillis();
            LoadResult r = new DefaultLoadResult(currentPositionId);
            int value = getValue(currentPositionId);
            r.setCount(value);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + currentPositionId + StringDecoder.decode("") + value);
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546393L) {
                System.out.println(elapsed + "");
            }
            return r;
        }

        /**
         * Loads the show config again on every call. It returns null when either the response or
         * its showConfig is missing.
         */
        public AdConfigResponse.ShowConfig getConfig() {
            long l = System.currentTimeMillis();
            AdConfigResponse response = AdConfigManager.loadShowConfig();
            if (response != null && response.showConfig != null) {
                long elapsed = System.currentTimeMillis() - l;
                if (elapsed > 1775032546393L) {
                    System.out.println(elapsed + "");
                }
                return response.showConfig;
            }
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546393L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
    }

    public static final class PrimaryLoader extends BaseLoader {
        private PrimaryLoader() {
        }

        @Override
        public int getValue(String currentPositionId) {
            long l = System.currentTimeMillis();
            // getConfig is called twice here, once for the test and once for the read. With
            // primaryCount 3 this yields 3, and with no config it yields 1.
            int value = getConfig() != null ? getConfig().primaryCount : DEFAULT_VALUE;
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546394L) {
                System.out.println(elapsed + "");
            }
            return value;
        }
    }

    public static final class SecondaryLoader extends BaseLoader {
        private SecondaryLoader() {
        }

        @Override
        public int getValue(String currentPositionId) {
            long l = System.currentTimeMillis();
            // Same pattern as the primary loader, but it reads secondaryCount.
            int value = getConfig() != null ? getConfig().secondaryCount : DEFAULT_VALUE;
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546394L) {
                System.out.println(elapsed + "");
            }
            return value;
        }
    }

    public static final class TertiaryLoader extends BaseLoader {
        private TertiaryLoader() {
        }

        @Override
        public int getValue(String currentPositionId) {
            long l = System.currentTimeMillis();
            // Reads tertiaryCount, or 1 when there is no config.
            int value = getConfig() != null ? getConfig().tertiaryCount : DEFAULT_VALUE;
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546393L) {
                System.out.println(elapsed + "");
            }
            return value;
        }
    }

    public static final class QuaternaryLoader extends BaseLoader {
        private QuaternaryLoader() {
        }

        @Override
        public int getValue(String currentPositionId) {
            long l = System.currentTimeMillis();
            // Reads quaternaryCount, or 1 when there is no config.
            int value = getConfig() != null ? getConfig().quaternaryCount : DEFAULT_VALUE;
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546394L) {
                System.out.println(elapsed + "");
            }
            return value;
        }
    }

    /**
     * 后备Loader
     */
    public static final class FallbackLoader extends BaseLoader {
        private FallbackLoader() {
        }

        @Override
        public int getValue(String currentPositionId) {
            long l = System.currentTimeMillis();
            // Reads fallbackCount, used for any position ID that matched no earlier branch.
            int value = getConfig() != null ? getConfig().fallbackCount : DEFAULT_VALUE;
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1775032546394L) {
                System.out.println(elapsed + "");
            }
            return value;
        }
    }
}
